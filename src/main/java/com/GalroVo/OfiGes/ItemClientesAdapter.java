package com.GalroVo.OfiGes;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Filas de la lista de clientes. El id de cada fila es el código del cliente, que las pantallas
 * pasan a DatosCliente y usan como Cod_Cliente.
 */
public class ItemClientesAdapter extends ArrayAdapter<ObtenerCliente> {

	public ItemClientesAdapter(Context context, ArrayList<ObtenerCliente> clientes) {
		super(context, R.layout.item_lista, clientes);
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).codigo;
	}
}
