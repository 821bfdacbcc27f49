/*
 * About screen that shows the installed version name in the info label, turns three text views
 * into tappable HTML links, and wires a button that opens Formulario with the "NombreAct" extra
 * naming this screen as the source. onStart and onStop bracket the visible period with analytics
 * tracker calls.
 */
package com.GalroVo.OfiGes;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

public class Acercade extends Activity {
	Button boton1;
	String version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_acercade);

		boton1 = (Button) findViewById(R.id.btnformu);

		try {
			// The version name comes from this app's own package entry. If the lookup throws, only
			// the stack trace is printed and version keeps its default null, which the label below
			// would then show as "null".
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		boton1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent navigatorIntent = new Intent(Acercade.this,
						Formulario.class);
				navigatorIntent.putExtra("NombreAct",
						"Formulario Acerca De");
				startActivity(navigatorIntent);

			}

		});

		TextView tv = (TextView) findViewById(R.id.txtInfo);
		tv.setText("OfiGes Movil ver. " + version);

		// ///////ENLACES/////////////////
		// ACERCA DE
		TextView txt = (TextView) this.findViewById(R.id.textView2);
		txt.setClickable(true);
		// Html.fromHtml turns the anchor into a link span, but the link opens on a tap only once
		// LinkMovementMethod is set on the view.
		txt.setMovementMethod(LinkMovementMethod.getInstance());

		String text = "Forma parte de nuestro ERP "
				+ "<a href='http://www.vendor.example/gestion.aspx'>OfiGes Élite</a>"
				+ " y está también integrada, con los principales programas de gestión comercial y contable del mercado.";
		txt.setText(Html.fromHtml(text));
		// PAGINA WEB
		TextView txt5 = (TextView) this.findViewById(R.id.textView5);
		txt5.setClickable(true);
		txt5.setMovementMethod(LinkMovementMethod.getInstance());
		String text5 = "<a href='http://www.vendor.example'>www.vendor.example</a>";
		txt5.setText(Html.fromHtml(text5));
		
		//Titulo
		TextView txtPolitica= (TextView) this.findViewById(R.id.txtPolitica);
		txtPolitica.setClickable(true);
		txtPolitica.setMovementMethod(LinkMovementMethod.getInstance());

		//Link
		String text6= "<a href='http://vendor.example/html/ofiges-movil-politica-de-privacidad/'>Política de privacidad</a>";
		txtPolitica.setText(Html.fromHtml(text6));

	}
	@Override
	 public void onStart(){
	  super.onStart();
	  // Paired with activityStop in onStop so the tracker counts this screen only while it is
	  // visible.
	  EasyTracker.getInstance(this).activityStart(this);
	 }

	 @Override
	 public void onStop(){
	  super.onStop();
	  EasyTracker.getInstance(this).activityStop(this);
}
}
