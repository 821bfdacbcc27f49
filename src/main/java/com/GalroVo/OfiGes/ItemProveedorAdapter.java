package com.GalroVo.OfiGes;

import android.content.Context;

import java.util.ArrayList;

/**
 * Filas de la lista de proveedores, como las de clientes: el id de cada fila es el código del
 * proveedor.
 */
public class ItemProveedorAdapter extends ItemClientesAdapter {

	public ItemProveedorAdapter(Context context, ArrayList<ObtenerProveedor> proveedores) {
		super(context, new ArrayList<ObtenerCliente>(proveedores));
	}
}
