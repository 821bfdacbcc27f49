package com.GalroVo.OfiGes;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Cambia los nombres con que se muestran las tres bases de datos. Se guardan en
 * "MisPreferencias" (DEMO, EMPRESA1, EMPRESA2), donde los lee Preferencias.
 */
public class RenombrarBD extends Activity {

	private EditText demo, empresa1, empresa2;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_renombrar_bd);

		demo = (EditText) findViewById(R.id.edtDemo);
		empresa1 = (EditText) findViewById(R.id.edtEmpresa1);
		empresa2 = (EditText) findViewById(R.id.edtEmpresa2);
		Button guardar = (Button) findViewById(R.id.btnGuardarNombres);

		sp = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		demo.setText(sp.getString("DEMO", "BDDemo"));
		empresa1.setText(sp.getString("EMPRESA1", "BDEmpresa1"));
		empresa2.setText(sp.getString("EMPRESA2", "BDEmpresa2"));

		guardar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("DEMO", demo.getText().toString());
				editor.putString("EMPRESA1", empresa1.getText().toString());
				editor.putString("EMPRESA2", empresa2.getText().toString());
				editor.commit();
				// Preferencias, que abrió esta pantalla, muestra ya los nombres nuevos.
				Preferencias.dataBD.setEntries(new CharSequence[] { demo.getText(), empresa1.getText(),
						empresa2.getText() });
				Preferencias.getResumenBD();
				Preferencias.resumenBD();
				finish();
			}
		});
	}
}
