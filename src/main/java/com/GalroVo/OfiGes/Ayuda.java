/*
 * Help screen that shows a tappable HTML link about synchronisation and three touch targets. The
 * info image starts an email intent and the phone image a call intent, both built by Utilidades
 * helpers. The button opens Formulario with "NombreAct" set to "Formulario Ayuda". Analytics
 * tracking follows the visible lifecycle through onStart and onStop.
 */
package com.GalroVo.OfiGes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

public class Ayuda extends Activity {
	ImageView phone;
	ImageView info;
	Button btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ayuda);

		phone = (ImageView) findViewById(R.id.imgphone);
		info = (ImageView) findViewById(R.id.imginfo);
		btn = (Button) findViewById(R.id.btnfrm);

		TextView datos = (TextView) this.findViewById(R.id.textView2);
		datos.setClickable(true);
		// Without LinkMovementMethod, the anchor built by Html.fromHtml would render but would not
		// respond to taps.
		datos.setMovementMethod(LinkMovementMethod.getInstance());

		String text5 = "Para usuarios de "
				+ "<a href='http://www.vendor.example/gestion.aspx'>OfiGes Élite, profesional o TPV</a>"
				+ " utiliza la opción de sincronización, en el menú utilidades y sigue las instrucciones.";

		datos.setText(Html.fromHtml(text5));

		info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String para = "info@vendor.example";
				// Utilidades.mandarCorreo builds the intent for the fixed address, and
				// startActivity hands it to whichever app handles it.
				startActivity(Utilidades.mandarCorreo(para));

			}
		});

		phone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String numero = "900000000";
				startActivity(Utilidades.realizarLlamada(numero));
			}
		});
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent navigatorIntent = new Intent(Ayuda.this,
						Formulario.class);
				navigatorIntent.putExtra("NombreAct", "Formulario Ayuda");
				startActivity(navigatorIntent);
			}
		});
	}
	@Override
	 public void onStart(){
	  super.onStart();
	  EasyTracker.getInstance(this).activityStart(this);
	 }

	 @Override
	 public void onStop(){
	  super.onStop();
	  EasyTracker.getInstance(this).activityStop(this);
}

}
