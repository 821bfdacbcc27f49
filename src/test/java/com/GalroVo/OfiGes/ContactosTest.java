/*
 * Checks the contact list reached from the main menu and a contact's record, both on a freshly
 * started app. The first test follows the list's sorting and text filter into its swipe gestures,
 * then into the record opened by a tap and the intents its buttons fire. The second builds a
 * record straight from an intent for a client's contact with no phone.
 */
package com.GalroVo.OfiGes;

import static com.GalroVo.OfiGes.ClientesTest.fila;
import static com.GalroVo.OfiGes.ClientesTest.lista;
import static com.GalroVo.OfiGes.ClientesTest.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

/**
 * The merged contact list and the contact record, on the Demo database.
 */
public class ContactosTest extends PruebaBase {

	@Test
	public void listaOrdenadaFiltradaYFicha() throws Exception {
		Contactos contactos = desdeMenu(R.id.btnContacto, Contactos.class);
		final ListView l = lista(contactos, R.id.lstContacto);
		String[] nombres = { "Ana Martín", "Beatriz Sanz", "Carmen Vidal", "Jorge Ibarra", "Luis Gómez" };
		for (int i = 0; i < nombres.length; i++) {
			// Only the first line of each row, the name, is compared, which proves the rows come
			// in alphabetical order of name.
			assertEquals(nombres[i], fila(l, i).split("\n")[0]);
		}
		// Rows can have different line counts: Ana's row adds a third line under her company,
		// while Beatriz's stops at two.
		assertEquals("Ana Martín\nFerretería Martín\nGerente", fila(l, 0));
		assertEquals("Beatriz Sanz\nPapelera Sur", fila(l, 1));

		((EditText) contactos.findViewById(R.id.edtFiltroCon)).setText("AN");
		// The filter does not update the count at once, so the main looper is run until only two
		// rows are left. Those are Ana Martín and Beatriz Sanz, the only names with "an" in them,
		// so the match ignores case.
		esperar(() -> l.getCount() == 2);
		assertEquals("Beatriz Sanz\nPapelera Sur", fila(l, 1));
		// A rightward fling on a row dials that contact's phone, and a leftward one starts an
		// email to them.
		deslizar(l, 1, true);
		assertEquals("tel:622 777 888", siguienteIntent(contactos).getDataString());
		deslizar(l, 0, false);
		assertEquals("mailto:ana@ferreteria.example", siguienteIntent(contactos).getDataString());
		tocar(l, 1);

		// The record opened from the tap is for the second filtered row, Beatriz Sanz, not the
		// second row of the full list.
		DatosContacto ficha = siguiente(contactos, DatosContacto.class);
		assertEquals("Beatriz Sanz", texto(ficha, R.id.edtNombreCont));
		assertEquals("622 777 888", texto(ficha, R.id.edtTlfCont));
		assertEquals("beatriz@papelera.example", texto(ficha, R.id.edtMailCont));
		Button duenio = (Button) ficha.findViewById(R.id.posibilidad1);
		// The owner button shows the company's name and its legal name on two lines, and tapping
		// it opens the supplier record.
		assertEquals("Papelera Sur\nPapelera del Sur S.A.", duenio.getText().toString());
		ficha.findViewById(R.id.edtTlfCont).performClick();
		assertEquals("tel:622 777 888", siguienteIntent(ficha).getDataString());
		ficha.findViewById(R.id.btnCorreo).performClick();
		assertEquals("mailto:beatriz@papelera.example", siguienteIntent(ficha).getDataString());
		ficha.findViewById(R.id.ibtnCorreo).performClick();
		Intent elegir = siguienteIntent(ficha);
		assertEquals(Intent.ACTION_CHOOSER, elegir.getAction());
		Intent correo = elegir.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("beatriz@papelera.example", correo.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		duenio.performClick();
		assertEquals("Papelera del Sur S.A.", texto(siguiente(ficha, DatosProveedores.class), R.id.edtRazonPro));
	}

	@Test
	public void contactoDeClienteSinTelefono() {
		// The main screen is set up and its shortcut question answered before the record is built
		// from an intent of its own.
		arrancar();
		DatosContacto ficha = abrir(DatosContacto.class, new Intent().putExtra("cod_contacto", 3L)
				.putExtra("nombre_contacto", "Carmen Vidal").putExtra("tipo_contacto", "cliente"));
		assertEquals("Compras", texto(ficha, R.id.edtObsCont));
		ficha.findViewById(R.id.ibtnLlamar).performClick();
		// With no phone number, the call button shows a dialog instead of starting an intent.
		assertEquals("No hay un número de teléfono asociado a este contacto", mensaje(ultimoDialogo()));
		ficha.findViewById(R.id.ibtnWhat).performClick();
		assertNull(siguienteIntent(ficha));
		ficha.findViewById(R.id.posibilidad1).performClick();
		assertEquals("Librería Central", texto(siguiente(ficha, DatosCliente.class), R.id.edtNombre));
	}
}
