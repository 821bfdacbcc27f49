package com.GalroVo.OfiGes;

import android.net.Uri;

/**
 * Una llamada del registro del teléfono: el número, y el id, el nombre y la foto del contacto del
 * teléfono que lo tiene (id -1 cuando ninguno lo tiene).
 */
public class ObtenerHistorialContactos {

	private final String telefono;
	private String nombre;
	private long id;
	private Uri imagen;

	public ObtenerHistorialContactos(String telefono) {
		this.telefono = telefono;
		this.nombre = telefono;
	}

	public String getTelefono() {
		return telefono;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Uri getImagen() {
		return imagen;
	}

	public void setImagen(Uri imagen) {
		this.imagen = imagen;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	// La fila muestra el nombre y, debajo, el número.
	@Override
	public String toString() {
		return nombre + "\n" + telefono;
	}
}
