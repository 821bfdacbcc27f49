/*
 * Collects a contact request, made up of name, company, town, phone, email, message and a chosen
 * management program, and mails it. The program comes from Lista through startActivityForResult
 * and lands in programa via onActivityResult. On send the form checks name and email, then checks
 * connectivity with verificaConexion. It builds a Mail and calls send on a background thread; a
 * failure is reported on the UI thread through the shared toast. Without a connection it offers
 * the wireless settings screen instead.
 */
package com.GalroVo.OfiGes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

public class Formulario extends Activity {
	Button addImage, lista;
	/**
	 * Text shown on the lista button. A "selapp" result replaces it, and a send resets it to this
	 * default.
	 */
	String programa = "Ninguno Seleccionado";
	/**
	 * Request code 0 for Lista. onActivityResult does not check the request code, so the wireless
	 * settings screen, also started with 0, reaches the same handler.
	 */
	int numero = 0;
	ArrayList<String> datos;
	Bundle bundle;
	Preferencias p;
	EditText etnom, etemp, etpob, ettel, etema, etmen;
	boolean enviado = false;
	/**
	 * A single toast reused for validation and send-failure messages. setText replaces its text
	 * each time.
	 */
	Toast t;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		addImage = (Button) findViewById(R.id.send_email);
		lista = (Button) findViewById(R.id.btnlista);
		etnom = (EditText) findViewById(R.id.etnombre);
		etemp = (EditText) findViewById(R.id.etempresa);
		etpob = (EditText) findViewById(R.id.etpoblacion);
		ettel = (EditText) findViewById(R.id.ettelefono);
		etema = (EditText) findViewById(R.id.etemail);
		etmen = (EditText) findViewById(R.id.etmensaje);

		t = Toast.makeText(this, "", Toast.LENGTH_LONG);

		// Holds the "NombreAct" extra, which is sent as the form name.
		bundle = getIntent().getExtras();

		lista.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Formulario.this, Lista.class);
				startActivityForResult(i, numero);
			}
		});

		addImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Name is checked before email, so only the first empty required field is
					// reported.
					if (etnom.getText().toString().equals("")) {
						t.setText("El campo Nombre no puede estar vacío");
						t.show();
					} else if (etema.getText().toString().equals("")) {
						t.setText("El campo Email no puede estar vacío");
						t.show();
					} else {
						if (verificaConexion(Formulario.this)) {
							try {
								// The Mail is built and filled on the UI thread from the field
								// text. Only send runs on the background thread, and it captures m
								// because m is final.
								final Mail m = new Mail(
										"formulario@mail.example", "PASSWORD_PLACEHOLDER");

								String[] toArr = { "contacto@mail.example" };
								m.setTo(toArr);
								m.setFrom("formulario@mail.example");
								m.setSubject("Contacto solicitud de información OfiGesMóvil");
								m.setBody(etmen.getText().toString());
								m.set_nombre(etnom.getText().toString());
								m.set_empresa(etemp.getText().toString());
								m.set_poblacion(etpob.getText().toString());
								m.set_telefono(ettel.getText().toString());
								m.set_email(etema.getText().toString());
								m.set_lista(programa);
								m.set_nombreform(bundle.getString("NombreAct"));
								
								// send runs off the main thread because Android does not allow
								// network access there and throws NetworkOnMainThreadException.
								Thread thread = new Thread(new Runnable() {
									@Override
									public void run() {
										// A local flag that starts false, so both a thrown
										// exception and a false return from send lead to the
										// failure toast.
										boolean enviado = false;
										try {
											enviado = m.send();
										} catch (Exception e) {
											e.printStackTrace();
										}
										if (!enviado){
											// El aviso se muestra en el hilo de la interfaz
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													t.setText("El formulario no se pudo enviar.");
													t.setGravity(Gravity.CENTER, 0, 0);
													t.show();
												}
											});
										}
									}
								});
								thread.start();
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Shown as soon as the thread starts, without waiting for send. A
							// later failure, returned or thrown, shows up only as the toast.
							mensaje("Formulario enviado", "El formulario ha sido enviado correctamente. Nos pondremos en contacto con usted.");
							// The fields are cleared right after the thread starts, before send
							// has finished.
							etnom.setText("");
							etemp.setText("");
							etpob.setText("");
							ettel.setText("");
							etema.setText("");
							etmen.setText("");
							lista.setText("¿Utiliza alguna aplicación de gestión?");
							programa = "Ninguno Seleccionado";
						} else {
							// With no connected network, a non-cancelable dialog opens the
							// wireless settings screen when the user accepts.
							AlertDialog.Builder builder = new AlertDialog.Builder(Formulario.this);
							builder.setTitle("Error de Conexión");
							builder.setMessage("Compruebe la conexión a Internet.");
							builder.setCancelable(false);
							builder.setPositiveButton("Aceptar",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
											Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
											startActivityForResult(intent, 0);
										}
									});
							builder.create();
							builder.show();
						}
					}
				} catch (Exception e) {
					Log.e("Formulario", "Error enviando formulario.", e);
				}
			}
		});
	}

	/**
	 * Shows a non-cancelable dialog with a single "Aceptar" button that closes it, and returns the
	 * dialog being shown.
	 */
	public Dialog mensaje(String titulo, String mensaje) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(titulo);
		builder.setMessage(mensaje);
		builder.setCancelable(false);
		builder.setPositiveButton("Aceptar",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.create();
		return builder.show();
	}


	  /**
	   * RESULT_CANCELED only shows a toast. Any other result reads "selapp" from data into
	   * programa and onto the lista button.
	   */
	  @Override
	  protected void onActivityResult(int requestCode, int resultCode,  Intent data) {
	      super.onActivityResult(requestCode, resultCode,  data);
	      
	      if (resultCode == Activity.RESULT_CANCELED)
	        Toast.makeText(this, "Resultado cancelado", Toast.LENGTH_SHORT).show();
	      else{
	        Bundle extras = data.getExtras(); 
	        programa = extras.getString("selapp");
	        lista.setText(programa);
	      }
	  }
	  
		/**
		 * Static, so any Context can use it. It returns false when the list of network entries is
		 * empty. For example, Wi-Fi DISCONNECTED and mobile CONNECTED give true.
		 */
		public static boolean verificaConexion(Context ctx) {
			boolean bConectado = false;
			ConnectivityManager connec = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// No sólo wifi, también GPRS
			NetworkInfo[] redes = connec.getAllNetworkInfo();
			// Every entry is checked, and the result is true if any is CONNECTED.
			for (int i = 0; i < redes.length; i++) {
				// ¿Tenemos conexión? ponemos a true
				if (redes[i].getState() == NetworkInfo.State.CONNECTED) {
					bConectado = true;
				}
			}
			return bConectado;
		}
}
