/*
 * Runs Ofiges from the launcher intent under Robolectric and prints the version, the shortcut
 * question and the menu buttons. It then checks the first start: the Demo, Empresa1 and Empresa2
 * folders with a non-empty Demo database, the CALL_PHONE request, and the storage grant rebuilding
 * the folders. It also checks the pinned shortcut with its SHORTCUT flag, the screen each menu
 * button opens, and the call-log check in front of Telefonos.
 */
package com.GalroVo.OfiGes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start, as the launcher does it; it prints what the main menu shows.
 */
public class ArranqueTest extends PruebaBase {

	@Test
	public void arrancaYAbreCadaPantalla() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent lanzar = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup runs create, start and resume, so the question dialog and the folder setup have
		// already happened when the asserts run.
		Ofiges ofiges = Robolectric.buildActivity(Ofiges.class, lanzar).setup().get();
		assertEquals(Ofiges.class.getName(), lanzar.getComponent().getClassName());

		AlertDialog pregunta = ultimoDialogo();
		System.out.println("OfiGes " + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName);
		// Blank lines in the message become spaces so it prints on one line.
		System.out.println("[" + mensaje(pregunta).replace("\n\n", " ") + "]");
		// The menu is taken to be the parent of btnCliente; every child of it is cast to Button,
		// so a child of any other kind there breaks this print.
		ViewGroup menu = (ViewGroup) ofiges.findViewById(R.id.btnCliente).getParent();
		for (int i = 0; i < menu.getChildCount(); i++) {
			System.out.println("  " + ((Button) menu.getChildAt(i)).getText());
		}

		for (String carpeta : new String[] { "Demo", "Empresa1", "Empresa2" }) {
			assertTrue(new File(OFIGES, carpeta).isDirectory());
		}
		assertTrue(new File(OFIGES, "Demo/BDFabrica.s3db").length() > 0);
		assertTrue(Arrays.asList(shadowOf(ofiges).getLastRequestedPermission().requestedPermissions)
				.contains(Manifest.permission.CALL_PHONE));
		// On a phone that lets nothing be written before the storage permission, the grant prepares it all.
		borrar(OFIGES);
		ofiges.onRequestPermissionsResult(255, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				new int[] { PackageManager.PERMISSION_GRANTED });
		assertTrue(new File(OFIGES, "Empresa2").isDirectory());
		assertTrue(new File(OFIGES, "Demo/BDFabrica.s3db").length() > 0);

		// Aceptar asks the launcher to pin the shortcut, and the question is not asked again.
		pulsar(pregunta, AlertDialog.BUTTON_POSITIVE);
		ShortcutInfo acceso = app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
		assertEquals("OfiGes", acceso.getShortLabel());
		assertEquals(Ofiges.class.getName(), acceso.getIntent().getComponent().getClassName());
		assertTrue(app.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).getBoolean("SHORTCUT", false));
		// Clearing the recorded dialogs makes the null below mean that the second start asked
		// nothing.
		ShadowAlertDialog.reset();
		ofiges = Robolectric.buildActivity(Ofiges.class, lanzar).setup().get();
		assertNull(ultimoDialogo());
		// Drops the activities the second start queued, so each siguienteIntent below sees only
		// what a click started.
		shadowOf(ofiges).clearNextStartedActivities();

		// The two arrays run in parallel: botones[i] must open pantallas[i].
		int[] botones = { R.id.btnCliente, R.id.btnContacto, R.id.btnConfi, R.id.btnProveedor };
		Class<?>[] pantallas = { Clientes.class, Contactos.class, Configuracion.class, Proveedores.class };
		for (int i = 0; i < botones.length; i++) {
			ofiges.findViewById(botones[i]).performClick();
			assertEquals(pantallas[i].getName(), siguienteIntent(ofiges).getComponent().getClassName());
		}

		// Without the call log permission, the download notice; its Aceptar opens the page.
		View telefonos = ofiges.findViewById(R.id.btnResultadoTelefono);
		telefonos.performClick();
		assertNull(siguienteIntent(ofiges));
		// In that notice, the button that leads to the download page is the negative one.
		pulsar(ultimoDialogo(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals("http://descargas.example/html/movil-descarga-app/", siguienteIntent(ofiges).getDataString());

		// Once READ_CALL_LOG is granted, the same click goes straight to Telefonos.
		shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
		telefonos.performClick();
		assertEquals(Telefonos.class.getName(), siguienteIntent(ofiges).getComponent().getClassName());
	}
}
