package com.GalroVo.OfiGes;

import java.util.Comparator;

/**
 * Un contacto de un cliente o de un proveedor. codigo es el del cliente o proveedor al que
 * pertenece, y tipo dice cuál de los dos es ("cliente" o "proveedor"). Como Comparator ordena
 * los contactos por su nombre.
 */
public class ObtenerContacto implements Comparator<ObtenerContacto> {

	int codigo;
	String contacto, nombre, tipo;

	public ObtenerContacto() {
	}

	public ObtenerContacto(int codigo, String contacto, String nombre, String tipo) {
		this.codigo = codigo;
		this.contacto = contacto;
		this.nombre = nombre;
		this.tipo = tipo;
	}

	@Override
	public int compare(ObtenerContacto a, ObtenerContacto b) {
		return a.contacto.compareToIgnoreCase(b.contacto);
	}

	// La fila muestra el contacto y, debajo, el texto que se indicó para él.
	@Override
	public String toString() {
		return nombre == null || nombre.isEmpty() ? contacto : contacto + "\n" + nombre;
	}
}
