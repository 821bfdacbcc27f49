/*
 * Stand-in for the analytics service's EasyTracker, which is not served: the screens' onStart
 * and onStop calls run, and nothing is recorded or sent.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker {

	private static final EasyTracker instancia = new EasyTracker();

	public static EasyTracker getInstance(Context context) {
		return instancia;
	}

	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}
}
