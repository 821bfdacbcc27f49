/*
 * Loads the FTP server settings from the "UserInfo" preferences into four text fields when the
 * screen is created. The save button writes all four back, shows a toast and closes the screen.
 * The port is kept as an int: it shows as 21 when none was saved, and an empty port field is saved
 * as 21.
 */
package com.GalroVo.OfiGes;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Pantalla "Origen de Datos": guarda en "UserInfo" el servidor FTP (URL, Port, Username,
 * Password) del que Configuracion descarga la base de datos.
 */
public class FtpActivity extends Activity {

	private EditText url, puerto, usuario, clave;
	private SharedPreferences settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ftp);

		url = (EditText) findViewById(R.id.edtUrl);
		puerto = (EditText) findViewById(R.id.edtPuerto);
		usuario = (EditText) findViewById(R.id.edtUsuario);
		clave = (EditText) findViewById(R.id.edtClave);
		Button guardar = (Button) findViewById(R.id.btnGuardarFtp);

		settings = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		url.setText(settings.getString("URL", ""));
		puerto.setText(String.valueOf(settings.getInt("Port", 21)));
		usuario.setText(settings.getString("Username", ""));
		clave.setText(settings.getString("Password", ""));

		guardar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sin puerto se usa el de FTP, 21.
				String p = puerto.getText().toString();
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("URL", url.getText().toString());
				// Any port text that is not empty must be digits that fit an int, or
				// Integer.parseInt throws.
				editor.putInt("Port", p.length() == 0 ? 21 : Integer.parseInt(p));
				editor.putString("Username", usuario.getText().toString());
				editor.putString("Password", clave.getText().toString());
				// commit writes synchronously, so the values are stored before the screen finishes
				// and whatever opens next can read them at once.
				editor.commit();
				Toast.makeText(FtpActivity.this, "Origen de Datos guardado", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}
}
