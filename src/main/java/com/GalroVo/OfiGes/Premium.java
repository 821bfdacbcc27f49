package com.GalroVo.OfiGes;

import android.app.Activity;
import android.os.Bundle;

/**
 * Pantalla "Versión Premium": lo que ofrece esa versión.
 */
public class Premium extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_premium);
	}
}
