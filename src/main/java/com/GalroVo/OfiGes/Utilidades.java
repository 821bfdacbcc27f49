package com.GalroVo.OfiGes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Avisos, intents para llamar, escribir, abrir páginas y WhatsApp, y otras ayudas de las
 * pantallas.
 */
public class Utilidades {

	public static void mensajeAlerta(Context context, String titulo, String texto) {
		AlertDialog.Builder b = new AlertDialog.Builder(context);
		b.setTitle(titulo);
		b.setMessage(texto);
		b.setPositiveButton("Aceptar", null);
		b.show();
	}

	public static Intent realizarLlamada(String numero) {
		return new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + numero));
	}

	public static Intent mandarCorreo(String correo) {
		return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + correo));
	}

	/**
	 * Las direcciones llegan sin esquema ("www.x.example", "facebook.com/x"): se abren por http.
	 */
	public static Intent mostrarWeb(String web) {
		if (!web.startsWith("http://") && !web.startsWith("https://")) {
			web = "http://" + web;
		}
		return new Intent(Intent.ACTION_VIEW, Uri.parse(web));
	}

	/**
	 * Abre en WhatsApp la conversación con ese número.
	 */
	public static Intent mandarWhats(String numero) {
		Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + numero));
		i.setPackage("com.whatsapp");
		return i;
	}

	/**
	 * Ofrece todas las aplicaciones que pueden escribir un correo a esa dirección.
	 */
	public static Intent mostrarTodo(String correo) {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_EMAIL, new String[] { correo });
		return Intent.createChooser(i, "Enviar correo con");
	}

	/**
	 * Da a una lista que está dentro de una pantalla con scroll la altura de todas sus filas, para
	 * que se vean todas. Las filas se miden ya en píxeles, así que density no hace falta.
	 */
	public static void longitudFija(ListView lista, float density) {
		ListAdapter adapter = lista.getAdapter();
		int ancho = View.MeasureSpec.makeMeasureSpec(
				lista.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
		int alto = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View fila = adapter.getView(i, null, lista);
			fila.measure(ancho, View.MeasureSpec.UNSPECIFIED);
			alto += fila.getMeasuredHeight() + lista.getDividerHeight();
		}
		ViewGroup.LayoutParams params = lista.getLayoutParams();
		params.height = alto;
		lista.setLayoutParams(params);
	}

	/**
	 * Pide al escritorio un acceso directo que abre Ofiges: desde Android 8 el lanzador lo fija;
	 * antes, la biblioteca de soporte manda el aviso INSTALL_SHORTCUT.
	 */
	public static void anadirAccesoDirecto(Context context) {
		Intent abrir = new Intent(context, Ofiges.class);
		abrir.setAction(Intent.ACTION_MAIN);
		ShortcutManagerCompat.requestPinShortcut(context,
				new ShortcutInfoCompat.Builder(context, "OfiGes").setShortLabel("OfiGes").setIntent(abrir).build(), null);
	}
}
