/*
 * Shows the contact screen, where each icon asks Utilidades for an intent and starts it, either to
 * open a web page, start an email or place a phone call. The button opens Formulario and tags the
 * request with the caller's name. A text view renders an HTML link that can be tapped. onStart and
 * onStop report this activity's visible lifetime to Google Analytics.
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

/**
 * Clase que maneja la pantalla de Contactar
 */
public class Contactar extends Activity {

	ImageView web;
	ImageView fbook;
	ImageView twitter;
	ImageView gplus;
	ImageView tube;
	ImageView phone;
	ImageView info;
	Button benviar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contactar);

		web = (ImageView) findViewById(R.id.imgwww);
		fbook = (ImageView) findViewById(R.id.imgFace);
		twitter = (ImageView) findViewById(R.id.imgTwitt);
		gplus = (ImageView) findViewById(R.id.imgPlus);
		tube = (ImageView) findViewById(R.id.imgTube);
		phone = (ImageView) findViewById(R.id.imgphone);
		info = (ImageView) findViewById(R.id.imginfo);
		benviar = (Button) findViewById(R.id.btnform);

		web.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The address has no scheme; Utilidades.mostrarWeb builds the intent from it.
				startActivity(Utilidades.mostrarWeb("www.empresa.example"));
			}
		});

		fbook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(Utilidades.mostrarWeb("facebook.com/empresa"));
			}
		});

		twitter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(Utilidades.mostrarWeb("twitter.com/empresa"));
			}
		});

		gplus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(Utilidades.mostrarWeb("gplus.to/empresa"));
			}
		});

		tube.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(Utilidades.mostrarWeb("youtube.com/user/empresa"));
			}
		});

		info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Utilidades.mandarCorreo builds the email intent from this address.
				startActivity(Utilidades.mandarCorreo("info@empresa.example"));
			}
		});

		phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The number is passed to Utilidades.realizarLlamada, which builds the intent.
				startActivity(Utilidades.realizarLlamada("555000000"));
			}
		});

		benviar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(Contactar.this, Formulario.class);
				// The NombreAct extra tells Formulario which screen opened it.
				in.putExtra("NombreAct", "Formulario Contactar");
				startActivity(in);
			}
		});
		
		TextView tx2= (TextView)findViewById(R.id.textView3);
		tx2.setClickable(true);
		// LinkMovementMethod makes the anchor produced by Html.fromHtml open when tapped. Without
		// it the link is drawn but does not respond.
		tx2.setMovementMethod(LinkMovementMethod.getInstance());
		String text = "Tus sugerencias son bienvenidas, puedes hacerlas en: <a href='http://www.empresa.example/sugerencias.aspx'>http://www.empresa.example/sugerencias.aspx</a>";
		tx2.setText(Html.fromHtml(text));
	}

	@Override
	public void onStart() {
		super.onStart();
		// activityStart here pairs with activityStop in onStop, so each visible period of the
		// screen is reported once.
		EasyTracker.getInstance(this).activityStart(this);// Añadido Google
															// Analytics
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this); // Añadido Google
															// Analytics
	}
}
