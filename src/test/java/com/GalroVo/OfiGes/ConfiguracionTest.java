/*
 * Tests the Configuración menu and its screens: where each option leads, and choosing among the
 * three databases, with refusal when one is missing. It also covers renaming the databases, saving
 * the FTP data source, and downloading a database from a real local FTP server, including a wrong
 * password, a server that is gone and no network. servidorFtp starts that server for a test, and
 * pararServidor stops it after each test. elegir fires a preference's click listener, and mis
 * reads MisPreferencias.
 */
package com.GalroVo.OfiGes;

import static com.GalroVo.OfiGes.ClientesTest.fila;
import static com.GalroVo.OfiGes.ClientesTest.lista;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ShortcutManager;
import android.database.sqlite.SQLiteDatabase;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.filesystem.nativefs.impl.NativeFileSystemView;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The Configuración menu, the database choice, renaming, the data source and the FTP sync.
 */
public class ConfiguracionTest extends PruebaBase {

	private FtpServer servidor;

	/**
	 * Runs after every test; servidor stays null in tests that never started a server.
	 */
	@After
	public void pararServidor() {
		if (servidor != null) {
			servidor.stop();
		}
	}

	/**
	 * The office FTP server, on 127.0.0.1: its user starts in the folder /oficina, which holds a
	 * BDFabrica.s3db with one client.
	 */
	private int servidorFtp() throws Exception {
		// A fresh temporary directory becomes the user's FTP root, so no state carries over
		// between tests.
		File raiz = Files.createTempDirectory("ftp").toFile();
		new File(raiz, "oficina").mkdir();
		SQLiteDatabase bd = SQLiteDatabase.openOrCreateDatabase(new File(raiz, "oficina/BDFabrica.s3db"), null);
		bd.execSQL("CREATE TABLE Clientes (Cod_Cliente INTEGER, Nombre TEXT, Razon_social TEXT, Telefono TEXT)");
		bd.execSQL("INSERT INTO Clientes VALUES (7, 'Cliente de la oficina', 'Oficina S.L.', '')");
		bd.close();
		FtpServerFactory fabrica = new FtpServerFactory();
		ListenerFactory escucha = new ListenerFactory();
		escucha.setServerAddress("127.0.0.1");
		// Port 0 lets the system pick a free port, which is read back after start and given to the
		// app's settings.
		escucha.setPort(0);
		fabrica.addListener("default", escucha.createListener());
		BaseUser usuario = new BaseUser();
		usuario.setName("oficina");
		usuario.setPassword("clave");
		usuario.setHomeDirectory(raiz.getPath());
		fabrica.getUserManager().save(usuario);
		// The file system view is built for each login with case-sensitive names (the false
		// argument).
		fabrica.setFileSystem(u -> {
			NativeFileSystemView vista = new NativeFileSystemView(u, false);
			vista.changeWorkingDirectory("/oficina");
			return vista;
		});
		servidor = fabrica.createServer();
		servidor.start();
		// Only DefaultFtpServer exposes its listeners, hence the cast to learn the bound port.
		return ((DefaultFtpServer) servidor).getListener("default").getPort();
	}

	/**
	 * Calls the preference's click listener directly instead of clicking a list row; a preference
	 * without a listener throws NullPointerException.
	 */
	static void elegir(PreferenceActivity pantalla, String clave) {
		Preference p = pantalla.findPreference(clave);
		p.getOnPreferenceClickListener().onPreferenceClick(p);
	}

	static SharedPreferences mis(Activity a) {
		return a.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
	}

	@Test
	public void cadaOpcionAbreSuPantalla() {
		Configuracion conf = desdeMenu(R.id.btnConfi, Configuracion.class);
		elegir(conf, "acercade");
		Acercade acercade = siguiente(conf, Acercade.class);
		assertEquals("OfiGes Movil ver. 1.0", ((TextView) acercade.findViewById(R.id.txtInfo)).getText().toString());
		elegir(conf, "contactar");
		Contactar contactar = siguiente(conf, Contactar.class);
		contactar.findViewById(R.id.imgFace).performClick();
		assertEquals("http://facebook.com/empresa", siguienteIntent(contactar).getDataString());
		elegir(conf, "vpremium");
		siguiente(conf, Premium.class);
		elegir(conf, "valorapp");
		Valoracion valoracion = siguiente(conf, Valoracion.class);
		assertEquals("market://details?id=com.GalroVo.OfiGes", siguienteIntent(valoracion).getDataString());
		elegir(conf, "help");
		Ayuda ayuda = siguiente(conf, Ayuda.class);
		ayuda.findViewById(R.id.imgphone).performClick();
		assertEquals("tel:900000000", siguienteIntent(ayuda).getDataString());
		elegir(conf, "adirecto");
		// adirecto is checked by the pinned shortcut's label rather than by a started screen.
		assertEquals("OfiGes", conf.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getShortLabel());
		elegir(conf, "confi");
		siguiente(conf, Preferencias.class);
	}

	@Test
	public void eleccionDeBaseDeDatosYNombres() throws Exception {
		arrancar();
		Preferencias pref = abrir(Preferencias.class, null);
		// dataRuta shows the OfiGes folder, and dataBD shows the display name of the active
		// database, BDDemo by default.
		assertEquals("/mnt/sdcard/OfiGes/", Preferencias.dataRuta.getSummary());
		assertEquals("BDDemo", Preferencias.dataBD.getSummary());

		// Empresa1 has no database: refused, Demo stays.
		Preferencias.dataBD.setValue("Empresa1");
		// After Aceptar on the confirmation that setValue raised, the missing Empresa1 database
		// only brings a toast, and neither Ofiges.carpeta nor CARPETA changes.
		pulsar(ultimoDialogo(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("No existe la Base de Datos que desea.", ShadowToast.getTextOfLatestToast());
		assertEquals("Demo", Ofiges.carpeta);
		assertEquals(null, mis(pref).getString("CARPETA", null));

		// Empresa2 has one: kept, and the lists and the next start use it.
		File empresa2 = new File(OFIGES, "Empresa2/BDFabrica.s3db");
		// Empresa2 gets a copy of the Demo database cut down to client 2, so its list's single row
		// tells it apart from Demo's three.
		Files.copy(new File(OFIGES, "Demo/BDFabrica.s3db").toPath(), empresa2.toPath());
		SQLiteDatabase bd = SQLiteDatabase.openDatabase(empresa2.getPath(), null, 0);
		bd.execSQL("DELETE FROM Clientes WHERE Cod_Cliente <> 2");
		bd.close();
		pref = abrir(Preferencias.class, null);
		Preferencias.dataBD.setValue("Empresa2");
		assertEquals("¿Desea cambiar a la Base de Datos BDEmpresa2?", mensaje(ultimoDialogo()));
		pulsar(ultimoDialogo(), AlertDialog.BUTTON_POSITIVE);
		// Accepting saves the folder under CARPETA and shows the chosen display name as the
		// summary.
		assertEquals("Empresa2", mis(pref).getString("CARPETA", null));
		assertEquals("BDEmpresa2", Preferencias.dataBD.getSummary());
		Clientes clientes = abrir(Clientes.class, null);
		assertEquals(1, lista(clientes, R.id.lstCliente).getCount());
		// Resetting the static folder and starting again shows that the start reads CARPETA back.
		Ofiges.carpeta = "Demo";
		arrancar();
		assertEquals("Empresa2", Ofiges.carpeta);

		elegir(pref, "cambioNombre");
		RenombrarBD renombrar = siguiente(pref, RenombrarBD.class);
		((EditText) renombrar.findViewById(R.id.edtEmpresa2)).setText("Oficina Centro");
		renombrar.findViewById(R.id.btnGuardarNombres).performClick();
		assertEquals("Oficina Centro", mis(pref).getString("EMPRESA2", null));
		assertEquals("Oficina Centro", Preferencias.dataBD.getSummary());
		abrir(Preferencias.class, null);
		// Entry 2 is Empresa2's display name, which after reopening is the new one.
		assertEquals("Oficina Centro", Preferencias.dataBD.getEntries()[2]);
	}

	@Test
	public void sincronizaDesdeDemoEnEmpresa1() throws Exception {
		int puerto = servidorFtp();
		arrancar();
		// Kept as a controller so the screen can be taken through pause, stop and destroy before
		// Configuracion opens.
		ActivityController<Preferencias> pref = Robolectric.buildActivity(Preferencias.class).setup();
		elegir(pref.get(), "dwldBD");
		FtpActivity ftp = siguiente(pref.get(), FtpActivity.class);
		((EditText) ftp.findViewById(R.id.edtUrl)).setText("127.0.0.1");
		((EditText) ftp.findViewById(R.id.edtPuerto)).setText(String.valueOf(puerto));
		((EditText) ftp.findViewById(R.id.edtUsuario)).setText("oficina");
		((EditText) ftp.findViewById(R.id.edtClave)).setText("clave");
		ftp.findViewById(R.id.btnGuardarFtp).performClick();
		// The port is stored as an int, the one the server bound.
		assertEquals(puerto, ftp.getSharedPreferences("UserInfo", 0).getInt("Port", 0));
		pref.pause().stop().destroy();

		Configuracion conf = abrir(Configuracion.class, null);
		elegir(conf, "download");
		// With Demo active, choosing download already targets Empresa1: the question names
		// BDEmpresa1, and CARPETA holds Empresa1 before anything is accepted.
		assertEquals("Se sincronizará la base de datos BDEmpresa1", mensaje(ultimoDialogo()));
		assertEquals("Empresa1", mis(conf).getString("CARPETA", null));
		pulsar(ultimoDialogo(), AlertDialog.BUTTON_POSITIVE);
		// The download finishes later, so the test waits for the success dialog instead of
		// asserting at once.
		esperar(() -> ultimoDialogo() != null && mensaje(ultimoDialogo()).contains("sincronizada con éxito"));
		assertTrue(new File(OFIGES, "Empresa1/BDFabrica.s3db").length() > 0);
		Clientes clientes = abrir(Clientes.class, null);
		// The client list now shows the server's single client, code 7.
		assertEquals("Cliente de la oficina\nOficina S.L.", fila(lista(clientes, R.id.lstCliente), 0));
		// And still after the app is started again, in this process and then in a new one.
		arrancar();
		// procesoNuevo followed by arrancar checks that the downloaded database survives a fresh
		// process, not only the static state.
		procesoNuevo();
		arrancar();
		clientes = abrir(Clientes.class, null);
		assertEquals("Cliente de la oficina\nOficina S.L.", fila(lista(clientes, R.id.lstCliente), 0));
	}

	@Test
	public void sinRedOServidorErroneo() throws Exception {
		int puerto = servidorFtp();
		arrancar();
		// A wrong password, then a server that is gone, then no network.
		RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0).edit().putString("URL", "127.0.0.1")
				.putInt("Port", puerto).putString("Username", "oficina").putString("Password", "otra").commit();
		// The data source was written straight into UserInfo, with a wrong password first.
		Configuracion conf = abrir(Configuracion.class, null);
		elegir(conf, "download");
		String error = "Error en la conexión. Revise la configuración en Origen de Datos.";
		// The wrong login is reported as soon as download is chosen, before any confirmation.
		assertEquals(error, mensaje(ultimoDialogo()));
		// The right password, but the server is gone when the download starts: an error, not success.
		RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0).edit().putString("Password", "clave").commit();
		elegir(conf, "download");
		// The login check has passed, and the server stops before Aceptar, so the download itself
		// fails.
		servidor.stop();
		pulsar(ultimoDialogo(), AlertDialog.BUTTON_POSITIVE);
		esperar(() -> mensaje(ultimoDialogo()).equals("Error en la sincronización de la base de datos."));
		// With the server gone, the check at choice time now fails just as it did with the wrong
		// password.
		elegir(conf, "download");
		assertEquals(error, mensaje(ultimoDialogo()));

		sinRed(conf);
		elegir(conf, "download");
		// The server is also gone, yet the network message appears, so connectivity is checked
		// before the FTP login.
		assertEquals("Comprueba la conexión a Internet.", mensaje(ultimoDialogo()));
	}
}
