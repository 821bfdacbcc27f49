package com.GalroVo.OfiGes;

/**
 * Un cliente de la lista: su código, su nombre y su razón social.
 */
public class ObtenerCliente {

	long codigo;
	String nombre, razon;

	public ObtenerCliente(long codigo, String nombre, String razon) {
		this.codigo = codigo;
		this.nombre = nombre;
		this.razon = razon;
	}

	// La fila de la lista muestra el nombre y, debajo, la razón social.
	@Override
	public String toString() {
		return razon == null || razon.isEmpty() ? nombre : nombre + "\n" + razon;
	}
}
