/*
 * Shows each string in the list as one row of the item_lista layout.
 */
package com.GalroVo.OfiGes;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Lista de una línea por nombre.
 */
public class SingleListAdapter extends ArrayAdapter<String> {

	public SingleListAdapter(Context context, List<String> nombres) {
		super(context, R.layout.item_lista, nombres);
	}
}
