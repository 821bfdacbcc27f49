/*
 * Shows the app's options screen, where most entries open another activity and one downloads the
 * database file BDFabrica.s3db from an FTP server into the local folder chosen in ofi.carpeta. The
 * download entry runs in order: check the network, connect and log in with the stored FTP
 * settings, and read the remote file's size. It then asks the user to confirm and, on accept,
 * starts a download thread and a CuadroProgreso task together. The task polls the local file size
 * against the remote size and reports success or failure from the shared status flag that the
 * download thread sets.
 */
package com.GalroVo.OfiGes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Activity que cambia de activity entre preferencias, gestionando también el
 * asyntask para la descarga de la base de datos del FTP al apartado de
 * sincronización de BD
 */
public class Configuracion extends PreferenceActivity {
	public FTPClient mFTPClient;
	ProgressDialog progressDialog;
	private final static String TAG = FtpActivity.class.getName();
	boolean status = false;
	String usuario;
	String pass;
	String direccion;
	FtpActivity ftp;
	int contador = 0;
	SharedPreferences settings;
	int puerto;
	boolean mensaje = false;
	long tamanoBDFTP;
	long tamanoBDApp;
	long tamanoFTPKB;
	long tamanoAppKB;
	File f;
	Toast t;
	String workingDir, cadena;
	CharSequence[] values;
	File bdApp;
	SharedPreferences prefs;
	String CARPETA;

	static Ofiges ofi;

	static Preference premium;
	static Preference acerca;
	static Preference contacto;
	static Preference valoracion;
	static Preference ayuda;
	static Preference confi;
	static Preference download;
	Preference aDir;
	Thread thr;

	static ConectarSQLite myDb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.opciones);

		// Reduces ofi.carpeta to the bare folder name. For example, a value containing "Empresa1"
		// becomes exactly "Empresa1". Empresa2 is tested first, so a value containing both names
		// becomes "Empresa2".
		if (ofi.carpeta.contains("Empresa2")) {
			ofi.carpeta = "Empresa2";
		} else if (ofi.carpeta.contains("Empresa1")) {
			ofi.carpeta = "Empresa1";
		}

		prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);

		bdApp = new File(Ajustes.acceso + "/" + CARPETA + "/BDFabrica.s3db");
		// This is only an initial reading. CuadroProgreso recomputes bdApp and tamanoBDApp from
		// ofi.carpeta on every poll.
		tamanoBDApp = bdApp.length();

		// permitAll lets network calls run on the main thread. The FTP connect, login and listing
		// in the download click handler run there, and Android would otherwise throw
		// NetworkOnMainThreadException.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		settings = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);

		acerca = findPreference("acercade");
		contacto = findPreference("contactar");

		premium = findPreference("vpremium");
		valoracion = findPreference("valorapp");
		ayuda = findPreference("help");
		aDir = findPreference("adirecto");
		confi = findPreference("confi");
		download = findPreference("download");

		// Each listener returns true to mark the click as handled.
		acerca.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent in = new Intent(getBaseContext(), Acercade.class);
				startActivity(in);
				return true;
			}
		});

		// Click en Contacto: abre la pantalla de contacto
		contacto.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent in = new Intent(getBaseContext(), Contactar.class);
				startActivity(in);
				return true;
			}
		});

		// Click en Versión Premium: abre la pantalla Premium
		premium.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent in = new Intent(getBaseContext(), Premium.class);
				startActivity(in);
				return true;
			}
		});

		// Click en Valora la aplicación: abre la pantalla de valoración
		valoracion.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent in = new Intent(getBaseContext(), Valoracion.class);
				startActivity(in);
				return true;
			}
		});

		ayuda.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent in = new Intent(getBaseContext(), Ayuda.class);
				startActivity(in);
				return true;
			}
		});

		// Only adds a shortcut through Utilidades and opens no screen.
		aDir.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Utilidades.anadirAccesoDirecto(getApplicationContext());
				return true;
			}
		});

		confi.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent in = new Intent(getBaseContext(), Preferencias.class);
				startActivity(in);
				return true;
			}
		});

		// The whole connection sequence runs inside this click handler. Any exception not caught
		// by an inner handler is only logged, and the handler still returns true.
		download.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				try {
					if (verificaConexion(Configuracion.this)) {
						try {
							direccion = settings.getString("URL", "").toString();
							Log.i("Direccion", direccion);
							// The port falls back to 21, the standard FTP control port, when none
							// is stored.
							puerto = settings.getInt("Port", 21);
							usuario = settings.getString("Username", "").toString();
							pass = settings.getString("Password", "").toString();
							mFTPClient = new FTPClient();
							try {
								// If connect throws, the alert is shown but the code still goes on
								// to login. An exception there is caught by the handler around
								// this block.
								mFTPClient.connect(direccion, puerto);
							} catch (Exception e) {
								AlertDialog.Builder builder = new AlertDialog.Builder(Configuracion.this);
								builder.setTitle("Atención");
								builder.setMessage("Error en la conexión. Revise la configuración en Origen de Datos.");
								builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});

								builder.create();
								builder.show();
							}
							status = mFTPClient.login(usuario, pass);

							int reply = mFTPClient.getReplyCode();

							// Comprobamos si se puede conectar con el FTP
							if (FTPReply.isPositiveCompletion(reply)) {
								mFTPClient.setFileType(FTP.BINARY_FILE_TYPE);
								mFTPClient.enterLocalPassiveMode();
							}

							// Si la conexión es exitosa obtenemos el tamaño
							// de la base de datos remota
							if (mFTPClient.isConnected() && status) {
								// Searches only the server's current working directory. If no
								// entry is named BDFabrica.s3db, tamanoBDFTP keeps its previous
								// value, which is 0 on the first run.
								FTPFile[] ftpFiles = mFTPClient.listFiles();
								int length = ftpFiles.length;
								for (int i = 0; i < length; i++) {
									String name = ftpFiles[i].getName();
									if (name.equals("BDFabrica.s3db")) {
										// Guardamos el tamaño del archivo del
										// servidor remoto
										tamanoBDFTP = ftpFiles[i].getSize();
									}
								}

								// Actualizamos la base de datos Demo con la
								// Empresa 1
								if (ofi.carpeta.contains("Demo")) {
									ofi.carpeta = "Empresa1";
									Preferencias.currValue = "Empresa1";

									PreferenceManager.getDefaultSharedPreferences(Configuracion.this).edit().putString("seleccionBD", "Empresa1").commit();
									AlertDialog.Builder builder = new AlertDialog.Builder(Configuracion.this);
									builder.setTitle("Confirmación actualización");
									builder.setMessage("Se sincronizará la base de datos " + prefs.getString("EMPRESA1", "BDEmpresa1"));
									builder.setCancelable(false);
									builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											thr = new Thread(new Runnable() {
												@Override
												public void run() {
													// Remote path example: a working directory "/datos"
													// gives "/datos/BDFabrica.s3db".
													status = ftpDownload(ftpGetCurrentWorkingDirectory() + "/BDFabrica.s3db",
															"/mnt/sdcard/OfiGes/" + ofi.carpeta + "/BDFabrica.s3db");
												}
											});
											thr.start();
											// thr is assigned and started before the task runs,
											// because CuadroProgreso reads thr.isAlive() in its
											// loop.
											new CuadroProgreso().execute();
										}
									});
									builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});

									builder.create();
									builder.show();
									// Runs as soon as the dialog is shown, before the user
									// answers. CARPETA is therefore saved even if the user
									// cancels.
									prefs.edit().putString("CARPETA", ofi.carpeta).commit();
									return true;
								}
								mensajeConfirmacion(Configuracion.this);
							} else {
								AlertDialog.Builder builder = new AlertDialog.Builder(Configuracion.this);
								builder.setTitle("Atención");
								builder.setMessage("Error en la conexión. Revise la configuración en Origen de Datos.");
								builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});

								builder.create();
								builder.show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// No connected network was found, so accepting the alert opens the system
						// Wi-Fi settings.
						AlertDialog.Builder builder = new AlertDialog.Builder(Configuracion.this);
						builder.setTitle("Error en la conexión");
						builder.setMessage("Comprueba la conexión a Internet.");
						builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 0);
							}
						});

						builder.create();
						builder.show();
					}

				} catch (Exception e) {
					e.printStackTrace();
					Log.d("Prueba", "prueba");
				}
				return true;
			}

		});
	}

	/**
	 * Returns the server's current directory, or null if the call fails. A null result makes the
	 * download path start with "null/".
	 */
	public String ftpGetCurrentWorkingDirectory() {
		try {
			workingDir = mFTPClient.printWorkingDirectory();
			return workingDir;

		} catch (Exception e) {
			Log.d(TAG, "Error: could not get current working directory.");
		}

		return null;
	}

	/**
	 * The local status shadows the field. The field is set only by the threads that assign this
	 * method's result. It returns false when the local file cannot be opened or the transfer
	 * throws, and try-with-resources closes the stream in every case.
	 */
	public boolean ftpDownload(String srcFilePath, String desFilePath) {
		boolean status = false;
		try (FileOutputStream desFileStream = new FileOutputStream(desFilePath)) {
			status = mFTPClient.retrieveFile(srcFilePath, desFileStream);

			return status;
		} catch (Exception e) {
			Log.d(TAG, "download failed");
		}

		return status;
	}

	/**
	 * Called from onPostExecute on the UI thread once a download has finished without error.
	 */
	public Dialog metodoconfirmar() {
		AlertDialog.Builder builder = new AlertDialog.Builder(Configuracion.this);
		builder.setTitle("Sincronización correcta");
		builder.setMessage("Base de Datos sincronizada con éxito");
		builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		builder.create();
		return builder.show();
	}

	/**
	 * The confirmation used for folders other than Demo. On accept it starts the same download
	 * thread and progress task as the Demo branch, so both paths share the status, thr and size
	 * fields.
	 */
	private Dialog mensajeConfirmacion(final Context context) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Confirmación actualización");
		builder.setMessage("¿Desea actualizar la base de datos existente en /mnt/sdcard/OfiGes/" + ofi.carpeta	+ "?");
		builder.setCancelable(false);
		builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				thr = new Thread(new Runnable() {
					@Override
					public void run() {
						status = ftpDownload(ftpGetCurrentWorkingDirectory() + "/BDFabrica.s3db", "/mnt/sdcard/OfiGes/"	+ ofi.carpeta + "/BDFabrica.s3db");
					}
				});
				thr.start();
				new CuadroProgreso().execute();
			}
		});

		builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});

		builder.create();
		return builder.show();
	}

	/**
	 * Returns true if any network reports CONNECTED, whether Wi-Fi or mobile. An empty array
	 * leaves the result false.
	 */
	public static boolean verificaConexion(Context ctx) {
		boolean bConectado = false;
		ConnectivityManager connec = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No solo wifi, tambien GPRS
		NetworkInfo[] redes = connec.getAllNetworkInfo();
		// este bucle devuelve como true si hay conexion, ya sea wifi o gprs
		for (int i = 0; i < redes.length; i++) {
			if (redes[i].getState() == NetworkInfo.State.CONNECTED) {
				bConectado = true;
			}
		}
		return bConectado;
	}

	// Clase que controla el cuadro de progreso que aparece al sincronizar la BD
	class CuadroProgreso extends AsyncTask<Void, Void, Integer> {

		/**
		 * Runs on the UI thread before the polling begins. The dialog cannot be cancelled, so it
		 * stays until onPostExecute dismisses it.
		 */
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(Configuracion.this);
			progressDialog.setTitle("Sincronizando base de datos");
			progressDialog.setCancelable(false);
			progressDialog.show();

		}

		@Override
		public Integer doInBackground(Void... voids) {
			int result = 0;
			// Integer division truncates. For example, 2,560,000 bytes gives 2500 KB.
			tamanoFTPKB = tamanoBDFTP / 1024;

			// The loop always runs at least once. It checks every second and stops when the local
			// length equals the remote size or the download thread has ended. If the thread fails
			// after writing 1,000 bytes of 5,000, the loop exits on the next check.
			do {
				try {
					// Esperamos un segundo entre cada comprobación del
					// tamaño de la bd local
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				bdApp = new File(Ajustes.acceso + "/" + ofi.carpeta + "/BDFabrica.s3db");
				tamanoBDApp = bdApp.length();
				tamanoAppKB = tamanoBDApp / 1024;

				// Passes no values; onProgressUpdate reads the KB fields directly.
				publishProgress();
				// Hasta tener la base de datos entera o hasta que acabe el hilo de la descarga,
				// también si ha fallado
			} while (tamanoBDFTP != tamanoBDApp && thr.isAlive());

			// Reads the status flag written by the download thread. A false value marks the sync
			// as failed with -1.
			if (!status) {
				result = -1;
			}
			return result;
		}

		@Override
		public void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			// Actualizador de tamaño de la base de datos cuando se está
			// actualizando
			progressDialog.setMessage(Long.toString(tamanoAppKB) + " KB /" + Long.toString(tamanoFTPKB) + " KB");
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// The dialog is closed before either result dialog appears.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result != -1) {
				metodoconfirmar();
			} else {
				Utilidades.mensajeAlerta(Configuracion.this, "Atención", "Error en la sincronización de la base de datos.");
			}
		}
	}
}
