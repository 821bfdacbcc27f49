package com.GalroVo.OfiGes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Filas del registro de llamadas: la foto, el nombre y el número de cada llamada.
 */
public class ItemRegistrosAdapter extends ArrayAdapter<ObtenerHistorialContactos> {

	public ItemRegistrosAdapter(Context context, ArrayList<ObtenerHistorialContactos> registros) {
		super(context, R.layout.item_registro, R.id.txtRegistro, registros);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View fila = super.getView(position, convertView, parent);
		((ImageView) fila.findViewById(R.id.imgRegistro)).setImageURI(getItem(position).getImagen());
		return fila;
	}
}
