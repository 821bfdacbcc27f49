package com.GalroVo.OfiGes;

/**
 * Un proveedor de la lista: los mismos datos que un cliente, con el código del proveedor.
 */
public class ObtenerProveedor extends ObtenerCliente {

	public ObtenerProveedor(int codigo, String nombre, String razonSocial) {
		super(codigo, nombre, razonSocial);
	}
}
