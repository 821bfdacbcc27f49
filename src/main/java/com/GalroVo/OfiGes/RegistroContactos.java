package com.GalroVo.OfiGes;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;

import java.util.ArrayList;

/**
 * Lee el registro de llamadas del teléfono y busca en sus contactos el de cada número.
 */
public class RegistroContactos {

	/**
	 * Las llamadas del registro, de la más reciente a la más antigua.
	 */
	public ArrayList<ObtenerHistorialContactos> getCallDetails(Context context) {
		ArrayList<ObtenerHistorialContactos> registros = new ArrayList<ObtenerHistorialContactos>();
		Cursor c = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls.NUMBER }, null, null, CallLog.Calls.DATE + " DESC");
		while (c.moveToNext()) {
			registros.add(new ObtenerHistorialContactos(c.getString(0)));
		}
		c.close();
		return registros;
	}

	/**
	 * El id del contacto que tiene ese número, o "-1" si ninguno lo tiene.
	 */
	public String contactIdPhone(String numero, Context context) {
		return buscarContacto(context, numero, PhoneLookup._ID, "-1");
	}

	/**
	 * La foto del contacto; al abrirla da FileNotFoundException si el contacto no tiene foto.
	 */
	public Uri getPhotoUri(long id, Context context) {
		return Uri.withAppendedPath(ContentUris.withAppendedId(Contacts.CONTENT_URI, id),
				Contacts.Photo.DISPLAY_PHOTO);
	}

	/**
	 * El nombre del contacto que tiene ese número, o el número si ninguno lo tiene.
	 */
	public String getContactName(Context context, String numero) {
		return buscarContacto(context, numero, PhoneLookup.DISPLAY_NAME, numero);
	}

	private String buscarContacto(Context context, String numero, String columna, String siNoHay) {
		Cursor c = context.getContentResolver().query(
				Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(numero)),
				new String[] { columna }, null, null, null);
		String valor = c.moveToFirst() ? c.getString(0) : siNoHay;
		c.close();
		return valor;
	}
}
