/*
 * Tests the contact form reached from the help screen and sends it through a GreenMail SMTP
 * server. Before each test the server is started on a free local port, and the Mail class's static
 * host and port are pointed at it. After each test the server is stopped again. The tests cover a
 * full send read back from the server, the required-field checks, a cancelled program choice, a
 * failed delivery and a phone with no network.
 */
package com.GalroVo.OfiGes;

import static com.GalroVo.OfiGes.ClientesTest.lista;
import static com.GalroVo.OfiGes.ClientesTest.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;

/**
 * The contact form, sent through a real SMTP server on 127.0.0.1.
 */
public class FormularioTest extends PruebaBase {

	/**
	 * One server for each test, created in servidorSmtp and stopped in pararSmtp.
	 */
	private GreenMail correo;

	@Before
	public void servidorSmtp() {
		// Port 0 lets the system pick any free port; the real one is read back when Mail.puerto is
		// set.
		correo = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		correo.start();
		// Registers the mailbox user whose address the received message is later expected to come
		// from.
		correo.setUser("formulario@mail.example", "formulario@mail.example", "PASSWORD_PLACEHOLDER");
		// These are static fields, so they would keep the previous test's port; each run's setup
		// overwrites them.
		Mail.servidor = "127.0.0.1";
		Mail.puerto = correo.getSmtp().getPort();
	}

	@After
	public void pararSmtp() {
		correo.stop();
	}

	static void escribir(Activity a, int id, String texto) {
		((EditText) a.findViewById(id)).setText(texto);
	}

	/**
	 * Goes from the help screen's form button to the Formulario it started, checking the started
	 * class on the way.
	 */
	static Formulario desdeAyuda() {
		arrancar();
		Ayuda ayuda = abrir(Ayuda.class, null);
		ayuda.findViewById(R.id.btnfrm).performClick();
		return siguiente(ayuda, Formulario.class);
	}

	@Test
	public void enviaElFormularioPorCorreo() throws Exception {
		Formulario f = desdeAyuda();
		f.findViewById(R.id.btnlista).performClick();
		// The program button asks for a result. Its intent opens Lista, row 1 is picked, and the
		// list's result code and data are handed back to the form's onActivityResult, which puts
		// the chosen program on the button.
		Intent pedir = siguienteIntent(f);
		Lista lista = abrir(Lista.class, pedir);
		tocar(lista(lista, R.id.lista), 1);
		shadowOf(f).receiveResult(pedir, shadowOf(lista).getResultCode(), shadowOf(lista).getResultIntent());
		Button programa = (Button) f.findViewById(R.id.btnlista);
		assertEquals("OfiGes (GalroVo Software y Sistemas)", programa.getText().toString());

		escribir(f, R.id.etnombre, "Marta Ríos");
		escribir(f, R.id.etempresa, "Ríos S.L.");
		escribir(f, R.id.etpoblacion, "Cuenca");
		escribir(f, R.id.ettelefono, "969 000 000");
		escribir(f, R.id.etemail, "marta@rios.example");
		escribir(f, R.id.etmensaje, "Quiero la versión premium.");
		f.findViewById(R.id.send_email).performClick();
		assertEquals("Formulario enviado", shadowOf(ultimoDialogo()).getTitle().toString());
		// A successful send clears the fields and puts the button back to its question text.
		assertEquals("", texto(f, R.id.etnombre));
		assertEquals("¿Utiliza alguna aplicación de gestión?", programa.getText().toString());

		// Waits up to 20000 ms for one message to arrive, since delivery does not finish inside
		// the click.
		assertTrue(correo.waitForIncomingEmail(20000, 1));
		MimeMessage m = correo.getReceivedMessages()[0];
		assertEquals("contacto@mail.example", m.getAllRecipients()[0].toString());
		assertEquals("formulario@mail.example", m.getFrom()[0].toString());
		assertEquals("Contacto solicitud de información OfiGesMóvil", m.getSubject());
		String cuerpo = m.getContent().toString();
		for (String dato : new String[] { "Quiero la versión premium.", "Formulario Ayuda", "Marta Ríos", "Ríos S.L.",
				"Cuenca", "969 000 000", "marta@rios.example", "OfiGes (GalroVo Software y Sistemas)" }) {
			// Each value is its own failure message, so a missing field is named in the report.
			assertTrue(dato, cuerpo.contains(dato));
		}
	}

	@Test
	public void camposObligatoriosYPrograma() {
		Formulario f = desdeAyuda();
		f.findViewById(R.id.send_email).performClick();
		// Name is checked before Email: the empty form complains about Name, and only after a name
		// is given does it complain about Email.
		assertEquals("El campo Nombre no puede estar vacío", ShadowToast.getTextOfLatestToast());
		escribir(f, R.id.etnombre, "Marta");
		f.findViewById(R.id.send_email).performClick();
		assertEquals("El campo Email no puede estar vacío", ShadowToast.getTextOfLatestToast());

		f.findViewById(R.id.btnlista).performClick();
		// A cancelled choice with no data gives a toast, and none of the attempts in this test
		// reaches the server.
		shadowOf(f).receiveResult(siguienteIntent(f), Activity.RESULT_CANCELED, null);
		assertEquals("Resultado cancelado", ShadowToast.getTextOfLatestToast());
		assertEquals(0, correo.getReceivedMessages().length);
	}

	@Test
	public void envioFallidoYSinRed() throws Exception {
		Formulario f = desdeAyuda();
		escribir(f, R.id.etnombre, "Marta");
		escribir(f, R.id.etemail, "marta@rios.example");
		// Stopping the server makes the connection fail. The failure toast comes from work off the
		// main thread, so the main looper is run until it shows.
		correo.stop();
		f.findViewById(R.id.send_email).performClick();
		esperar(() -> "El formulario no se pudo enviar.".equals(ShadowToast.getTextOfLatestToast()));

		sinRed(f);
		escribir(f, R.id.etnombre, "Marta");
		escribir(f, R.id.etemail, "marta@rios.example");
		f.findViewById(R.id.send_email).performClick();
		// With every network disconnected, the dialog is already showing right after the click,
		// with no wait.
		assertEquals("Compruebe la conexión a Internet.", mensaje(ultimoDialogo()));
	}
}
