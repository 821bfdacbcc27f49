/*
 * Tests caller lookup in Telefonos. Before each test, TelefonoProvider is registered, filled with
 * four calls and two named contacts, and the call-log permission is granted. The tests then check
 * the call-log rows, and how a tapped call or a number typed and confirmed with Enter is matched
 * against clients, suppliers and their contacts. They also check which result blocks are shown,
 * and at what height.
 */
package com.GalroVo.OfiGes;

import static com.GalroVo.OfiGes.ClientesTest.fila;
import static com.GalroVo.OfiGes.ClientesTest.lista;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import telefono.TelefonoProvider;

/**
 * The caller lookup: the phone's call log (the stand-in provider of stubs/) against the Demo
 * database.
 */
public class TelefonosTest extends PruebaBase {

	@Before
	public void telefono() {
		// One instance serves both authorities, joined by ";", and picks its table from each URI's
		// authority.
		Robolectric.buildContentProvider(TelefonoProvider.class).create(CallLog.AUTHORITY + ";" + ContactsContract.AUTHORITY);
		ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
		String[] llamadas = { "699 000 000", "611 555 666", "944000001", "925 000 001" };
		for (int i = 0; i < llamadas.length; i++) {
			ContentValues v = new ContentValues();
			v.put(CallLog.Calls.NUMBER, llamadas[i]);
			// The date is the index, 0 to 3. The log rows come newest first: 925 000 001 at
			// position 0 and 699 000 000, the oldest, at position 3.
			v.put(CallLog.Calls.DATE, i);
			r.insert(CallLog.Calls.CONTENT_URI, v);
		}
		ContentValues v = new ContentValues();
		v.put("display_name", "Jorge");
		// Stored without spaces; the provider's phone_lookup strips spaces from both sides, so the
		// logged "611 555 666" still finds Jorge.
		v.put("number", "611555666");
		r.insert(ContactsContract.Contacts.CONTENT_URI, v);
		// The same values are reused, so the second contact replaces the name and number and adds
		// a photo. It gets id 2 and a photo, while Jorge, id 1, has none.
		v.put("display_name", "Ferretería");
		v.put("number", "925000001");
		v.put("photo", new byte[] { 1, 2, 3 });
		r.insert(ContactsContract.Contacts.CONTENT_URI, v);
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
	}

	static boolean visible(Telefonos t, int id) {
		return t.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static void buscar(Telefonos t, String numero) {
		EditText filtro = (EditText) t.findViewById(R.id.edtFiltroTelefono);
		filtro.setText(numero);
		// Only an Enter key-down on the filter starts the search; setting the text alone is not
		// enough.
		filtro.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	@Test
	public void delRegistroDeLlamadasAlCliente() {
		Telefonos t = desdeMenu(R.id.btnResultadoTelefono, Telefonos.class);
		ObtenerHistorialContactos[] r = new ObtenerHistorialContactos[4];
		for (int i = 0; i < 4; i++) {
			r[i] = (ObtenerHistorialContactos) lista(t, R.id.listaRegistro).getItemAtPosition(i);
		}
		// A matched row shows the contact's name over the number as logged, and the photo URI of
		// contact 2.
		assertEquals("Ferretería\n925 000 001", r[0].toString());
		assertEquals("content://com.android.contacts/contacts/2/display_photo", r[0].getImagen().toString());
		assertEquals("Jorge\n611 555 666", r[2].toString());
		assertTrue(r[2].getImagen().toString().endsWith("drawable/contactosinfoto"));
		// An unmatched number appears on both lines, with id -1 and the lupa drawable in place of
		// a photo.
		assertEquals("699 000 000\n699 000 000", r[3].toString());
		assertEquals(-1, r[3].getId());
		assertTrue(r[3].getImagen().toString().endsWith("drawable/lupa"));

		tocar(lista(t, R.id.listaRegistro), 0);
		assertTrue(visible(t, R.id.layoutClientes));
		assertTrue(!visible(t, R.id.layoutregistros) && !visible(t, R.id.layoutProveedores)
				&& !visible(t, R.id.layoutContactosCliente) && !visible(t, R.id.layoutResultados));
		// A single result block takes the full 472 dp, converted by the activity's own
		// convertirDpAPx.
		assertEquals(t.convertirDpAPx(472), t.findViewById(R.id.layoutClientes).getLayoutParams().height);
		assertEquals("Ferretería Martín\nMartín e Hijos S.L.", fila(lista(t, R.id.lstClient), 0));
		// Opened, and again after coming back from it.
		for (int vez = 0; vez < 2; vez++) {
			tocar(lista(t, R.id.lstClient), 0);
			Intent cliente = siguienteIntent(t);
			assertEquals(DatosCliente.class.getName(), cliente.getComponent().getClassName());
			assertEquals(1, cliente.getLongExtra("variable_long", 0));
		}

		// Back from the results returns to the call log rather than closing the screen.
		t.onBackPressed();
		assertTrue(visible(t, R.id.layoutregistros) && !visible(t, R.id.layoutClientes));
	}

	@Test
	public void proveedorYContactosPorNumero() {
		arrancar();
		Telefonos t = abrir(Telefonos.class, null);
		// The typed number has spaces, unlike the logged 944000001, and still finds supplier 1
		// alone.
		buscar(t, "944 000 001");
		assertTrue(visible(t, R.id.layoutProveedores) && !visible(t, R.id.layoutClientes));
		tocar(lista(t, R.id.lstproveed), 0);
		assertEquals(1, siguienteIntent(t).getLongExtra("variable_long", 0));

		// A partial number, the first six digits, is enough to find Jorge Ibarra as a supplier's
		// contact.
		buscar(t, "611555");
		assertTrue(visible(t, R.id.layoutContactosProveedor) && !visible(t, R.id.layoutProveedores));
		tocar(lista(t, R.id.lsConProve), 0);
		Intent contacto = siguienteIntent(t);
		assertEquals("Jorge Ibarra", contacto.getStringExtra("nombre_contacto"));
		// These are the same extras that DatosContacto reads when a record is opened directly.
		assertEquals("proveedor", contacto.getStringExtra("tipo_contacto"));

		// Two blocks share the screen: 236 dp each.
		buscar(t, "0000");
		assertTrue(visible(t, R.id.layoutClientes) && visible(t, R.id.layoutProveedores)
				&& !visible(t, R.id.layoutContactosCliente));
		// Two blocks split the 472 dp that one block gets, so each is 236 dp.
		assertEquals(t.convertirDpAPx(236), t.findViewById(R.id.layoutProveedores).getLayoutParams().height);

		buscar(t, "600");
		// Two client contacts match "600", and a rightward fling on the second one dials its
		// number.
		assertEquals(2, lista(t, R.id.lstConClie).getCount());
		deslizar(lista(t, R.id.lstConClie), 1, true);
		assertEquals("tel:600 333 444", siguienteIntent(t).getDataString());
	}

	@Test
	public void numeroDesconocidoSinResultado() {
		arrancar();
		Telefonos t = abrir(Telefonos.class, null);
		// Row 3 is the unknown 699 number, so the tap shows the no-result block, and its return
		// button brings back the call log.
		tocar(lista(t, R.id.listaRegistro), 3);
		assertTrue(visible(t, R.id.layoutResultados) && !visible(t, R.id.layoutClientes));
		t.findViewById(R.id.btnVolverRegistros).performClick();
		assertTrue(visible(t, R.id.layoutregistros) && !visible(t, R.id.layoutResultados));
	}
}
