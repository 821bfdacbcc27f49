package com.GalroVo.OfiGes;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Filas de una lista de contactos. El id de cada fila es el código del cliente o proveedor al que
 * pertenece el contacto. El filtro deja los contactos cuyo nombre contiene el texto, sin
 * distinguir mayúsculas.
 */
public class ItemContactosAdapter extends ArrayAdapter<ObtenerContacto> {

	private final ArrayList<ObtenerContacto> todos;

	public ItemContactosAdapter(Context context, ArrayList<ObtenerContacto> contactos) {
		super(context, R.layout.item_lista, contactos);
		todos = new ArrayList<ObtenerContacto>(contactos);
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).codigo;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence texto) {
				String buscado = texto == null ? "" : texto.toString().toLowerCase(Locale.ROOT);
				ArrayList<ObtenerContacto> encontrados = new ArrayList<ObtenerContacto>();
				for (ObtenerContacto c : todos) {
					if (c.contacto.toLowerCase(Locale.ROOT).contains(buscado)) {
						encontrados.add(c);
					}
				}
				FilterResults resultados = new FilterResults();
				resultados.values = encontrados;
				resultados.count = encontrados.size();
				return resultados;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence texto, FilterResults resultados) {
				clear();
				addAll((ArrayList<ObtenerContacto>) resultados.values);
			}
		};
	}
}
