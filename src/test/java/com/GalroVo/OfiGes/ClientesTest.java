/*
 * Drives the client and supplier screens on the Demo database. It covers list contents and
 * filtering, taps that open records, swipes that call or write, and the record buttons with and
 * without phone, web or WhatsApp. It also covers the fallback to Demo when the chosen database
 * lacks the tables. lista, fila and texto are static so ConfiguracionTest can reuse them.
 */
package com.GalroVo.OfiGes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Clients and suppliers: lists, filter, records and their buttons, on the Demo database.
 */
public class ClientesTest extends PruebaBase {

	static ListView lista(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	/**
	 * Rows are compared by toString, which for clients and contacts gives the name and, on a
	 * second line, the second text.
	 */
	static String fila(ListView l, int i) {
		return l.getItemAtPosition(i).toString();
	}

	static String texto(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	@Test
	public void listaFiltroYFichaDeCliente() {
		Clientes clientes = desdeMenu(R.id.btnCliente, Clientes.class);
		ListView l = lista(clientes, R.id.lstCliente);
		assertEquals(3, l.getCount());
		assertEquals("Ferretería Martín\nMartín e Hijos S.L.", fila(l, 0));

		EditText filtro = (EditText) clientes.findViewById(R.id.edtFiltro);
		// Automoción appears only in the razón social, so the filter matches that text too, not
		// just the name.
		filtro.setText("Automoción");
		assertEquals(1, l.getCount());
		assertEquals("Talleres Ruiz\nRuiz Automoción S.A.", fila(l, 0));
		filtro.setText("nadie");
		assertEquals(0, l.getCount());
		filtro.setText("Librer");
		tocar(l, 0);

		DatosCliente ficha = siguiente(clientes, DatosCliente.class);
		assertEquals("Librería Central", texto(ficha, R.id.edtNombre));
		assertEquals("Plaza Nueva 3", texto(ficha, R.id.edtDir));
		assertEquals("954 000 003", texto(ficha, R.id.edtTlf));
		ListView contactos = lista(ficha, R.id.lstContactos);
		assertEquals("Carmen Vidal\nCompras", fila(contactos, 0));
		tocar(contactos, 0);
		Intent contacto = siguienteIntent(ficha);
		assertEquals(DatosContacto.class.getName(), contacto.getComponent().getClassName());
		// cod_contacto is the code of the client that owns the contact, 3 for Librería Central,
		// because contact rows take their id from that code.
		assertEquals(3, contacto.getLongExtra("cod_contacto", 0));
		assertEquals("Carmen Vidal", contacto.getStringExtra("nombre_contacto"));
		assertEquals("cliente", contacto.getStringExtra("tipo_contacto"));
	}

	@Test
	public void deslizarLlamaOEscribeAlCliente() {
		arrancar();
		Clientes clientes = abrir(Clientes.class, null);
		ListView l = lista(clientes, R.id.lstCliente);
		// deslizar with true calls and with false writes, as the tel: and mailto: data show.
		deslizar(l, 0, true);
		assertEquals("tel:925 000 001", siguienteIntent(clientes).getDataString());
		deslizar(l, 0, false);
		assertEquals("mailto:ana@ferreteria.example", siguienteIntent(clientes).getDataString());
		// Row 2, Talleres Ruiz, has no phone, so it gets an alert instead of an intent.
		deslizar(l, 2, true);
		assertEquals("No hay un número de teléfono asociado a este cliente", mensaje(ultimoDialogo()));
		deslizar(l, 2, false); // Talleres Ruiz has no contact to write to
		// A swipe opens no record; a tap does.
		assertNull(siguienteIntent(clientes));
		// Row 1 is Librería Central, whose code is 3: the record receives the row's client code,
		// not its position.
		dedo(l, 1, 100, 100);
		assertEquals(3, siguiente(clientes, DatosCliente.class).getIntent().getLongExtra("variable_long", 0));
	}

	/**
	 * Opens a client's record directly after arrancar, with the client code in variable_long.
	 */
	static DatosCliente fichaCliente(long codigo) {
		arrancar();
		return abrir(DatosCliente.class, new Intent().putExtra("variable_long", codigo));
	}

	@Test
	public void botonesDeLaFichaDeCliente() {
		DatosCliente ficha = fichaCliente(1);
		assertEquals("España", texto(ficha, R.id.edtPais));
		ficha.findViewById(R.id.btndirec).performClick();
		Intent mapa = siguienteIntent(ficha);
		assertEquals(Intent.ACTION_VIEW, mapa.getAction());
		// The map query joins address, town and province after geo:0,0?q=.
		assertEquals("geo:0,0?q=Calle Mayor 5, Toledo, Toledo", mapa.getDataString());
		ficha.findViewById(R.id.btnLlamar).performClick();
		assertEquals(Intent.ACTION_CALL, siguienteIntent(ficha).getAction());
		ficha.findViewById(R.id.btnWeb).performClick();
		assertEquals("http://www.ferreteria.example", siguienteIntent(ficha).getDataString());
		ficha.findViewById(R.id.btnGestion).performClick();
		assertEquals("Función disponible en versión premium.", mensaje(ultimoDialogo()));

		// Without a com.whatsapp package only a toast appears; once one is registered with the
		// package manager, the click yields the smsto: intent bound to it.
		ficha.findViewById(R.id.btnWapp).performClick();
		assertEquals("WhatsApp no está instalado", ShadowToast.getTextOfLatestToast());
		PackageInfo whatsapp = new PackageInfo();
		whatsapp.packageName = "com.whatsapp";
		shadowOf(ficha.getPackageManager()).installPackage(whatsapp);
		ficha.findViewById(R.id.btnWapp).performClick();
		Intent chat = siguienteIntent(ficha);
		assertEquals("com.whatsapp", chat.getPackage());
		assertEquals("smsto:925 000 001", chat.getDataString());
	}

	@Test
	public void clienteSinTelefonoNiWeb() {
		DatosCliente ficha = fichaCliente(2);
		ficha.findViewById(R.id.btnLlamar).performClick();
		assertEquals("No hay un número de teléfono asociado a este cliente", mensaje(ultimoDialogo()));
		ficha.findViewById(R.id.btnWeb).performClick();
		assertEquals("El cliente no dispone de página WEB", mensaje(ultimoDialogo()));
		// Neither refused button started an activity.
		assertEquals(null, siguienteIntent(ficha));
	}

	@Test
	public void proveedores() {
		Proveedores proveedores = desdeMenu(R.id.btnProveedor, Proveedores.class);
		ListView l = lista(proveedores, R.id.lstProveedor);
		assertEquals(2, l.getCount());
		((EditText) proveedores.findViewById(R.id.edtFiltroPro)).setText("Sur");
		// Of the two suppliers, only Papelera del Sur matches "Sur".
		assertEquals(1, l.getCount());
		deslizar(l, 0, false);
		assertEquals("mailto:ventas@papelera.example", siguienteIntent(proveedores).getDataString());
		deslizar(l, 0, true);
		assertEquals("No hay un número de teléfono asociado a este proveedor", mensaje(ultimoDialogo()));
		assertNull(siguienteIntent(proveedores));
		dedo(l, 0, 100, 100);

		DatosProveedores ficha = siguiente(proveedores, DatosProveedores.class);
		assertEquals("Papelera del Sur S.A.", texto(ficha, R.id.edtRazonPro));
		assertEquals("Beatriz Sanz", fila(lista(ficha, R.id.lstContactosPro), 0));
		ficha.findViewById(R.id.btnLlamarP).performClick();
		assertEquals("No hay un número de teléfono asociado a este proveedor", mensaje(ultimoDialogo()));
		ficha.findViewById(R.id.btndirecP).performClick();
		assertEquals("geo:0,0?q=Calle Puerto 4, Cádiz, Cádiz", siguienteIntent(ficha).getDataString());
		tocar(lista(ficha, R.id.lstContactosPro), 0);
		Intent contacto = siguienteIntent(ficha);
		// For a supplier's contact the code is the supplier's own, 2 here, and the type is
		// proveedor.
		assertEquals(2, contacto.getLongExtra("cod_contacto", 0));
		assertEquals("proveedor", contacto.getStringExtra("tipo_contacto"));
	}

	@Test
	public void sinTablaVuelveADemo() {
		arrancar();
		// Ofiges.carpeta is static, so setting it points the next screen at Empresa1, where the
		// clients table is missing.
		Ofiges.carpeta = "Empresa1";
		Clientes clientes = abrir(Clientes.class, null);
		assertEquals("No existe la tabla clientes", ShadowToast.getTextOfLatestToast());
		assertEquals("Demo", Ofiges.carpeta);
		assertEquals("Demo", Preferencias.currValue);
		// The screen that hit the missing table stays empty, while carpeta and
		// Preferencias.currValue are already back to Demo.
		assertEquals(0, lista(clientes, R.id.lstCliente).getCount());
		// Set again because the failed Clientes screen reset it; Proveedores falls back the same
		// way.
		Ofiges.carpeta = "Empresa1";
		abrir(Proveedores.class, null);
		assertEquals("No existe la tabla proveedores", ShadowToast.getTextOfLatestToast());
		assertEquals("Demo", Ofiges.carpeta);
	}
}
