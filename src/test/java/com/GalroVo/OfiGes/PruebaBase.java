package com.GalroVo.OfiGes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Common ground of the tests: the phone's SD card is /mnt/sdcard, emptied of OfiGes before each
 * test, and the app's shared statics start as on a new start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaBase {

	static final File OFIGES = new File("/mnt/sdcard/OfiGes");

	@Before
	public void tarjetaNueva() {
		borrar(OFIGES);
		OFIGES.getParentFile().mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(OFIGES.getParentFile().toPath());
		procesoNuevo();
	}

	/** The app's shared statics as a new process of the app has them. */
	static void procesoNuevo() {
		Ofiges.carpeta = "Demo";
		Preferencias.currValue = null;
		ConectarSQLite.comprobacion = null;
	}

	static void borrar(File f) {
		File[] hijos = f.listFiles();
		if (hijos != null) {
			for (File h : hijos) {
				borrar(h);
			}
		}
		f.delete();
	}

	/** Starts the app as its launcher does and answers its shortcut question. */
	static Ofiges arrancar() {
		Ofiges ofiges = Robolectric.buildActivity(Ofiges.class).setup().get();
		AlertDialog pregunta = ShadowAlertDialog.getLatestAlertDialog();
		if (pregunta != null && pregunta.isShowing()) {
			pulsar(pregunta, AlertDialog.BUTTON_NEGATIVE);
		}
		shadowOf(ofiges).clearNextStartedActivities();
		return ofiges;
	}

	/** Starts the app and opens the screen of one of its main menu's buttons. */
	static <T extends Activity> T desdeMenu(int boton, Class<T> clase) {
		Ofiges ofiges = arrancar();
		ofiges.findViewById(boton).performClick();
		return siguiente(ofiges, clase);
	}

	static <T extends Activity> T abrir(Class<T> clase, Intent intent) {
		return Robolectric.buildActivity(clase, intent).setup().get();
	}

	/** Opens the screen that the given one asked for last, checking that it is of that class. */
	static <T extends Activity> T siguiente(Activity desde, Class<T> clase) {
		Intent i = shadowOf(desde).getNextStartedActivity();
		assertEquals(clase.getName(), i.getComponent().getClassName());
		return abrir(clase, i);
	}

	static Intent siguienteIntent(Activity desde) {
		return shadowOf(desde).getNextStartedActivity();
	}

	static void pulsar(AlertDialog d, int boton) {
		d.getButton(boton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String mensaje(AlertDialog d) {
		return shadowOf(d).getMessage().toString();
	}

	static AlertDialog ultimoDialogo() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void tocar(ListView lista, int fila) {
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(lista).performItemClick(fila);
	}

	/** A finger's fling across row number fila of the list: to the right or to the left. */
	static void deslizar(ListView lista, int fila, boolean derecha) {
		dedo(lista, fila, derecha ? 10 : 300, derecha ? 300 : 10);
	}

	/**
	 * A finger on row number fila of the list, from x desde to x hasta (a tap where they are the
	 * same), and the second after it.
	 */
	static void dedo(ListView lista, int fila, float desde, float hasta) {
		shadowOf(Looper.getMainLooper()).idle();
		float y = lista.getChildAt(fila).getTop() + lista.getChildAt(fila).getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		lista.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, desde, y, 0));
		lista.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, (desde + hasta) / 2, y, 0));
		lista.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, hasta, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The phone loses every network. */
	static void sinRed(Activity a) {
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo red : cm.getAllNetworkInfo()) {
			shadowOf(red).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
	}

	/** Runs the main looper until the condition holds: for work done on other threads. */
	static void esperar(Callable<Boolean> condicion) throws Exception {
		for (int i = 0; i < 600; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condicion.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}
}
