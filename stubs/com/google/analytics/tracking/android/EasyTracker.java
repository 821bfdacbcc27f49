/*
 * Stand-in for the analytics service's EasyTracker, which is not served. It only keeps the
 * screens that are started and not yet stopped, so that the screens' onStart and onStop calls
 * run; nothing is sent anywhere.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class EasyTracker {

	private static final EasyTracker instancia = new EasyTracker();
	private final List<Activity> abiertas = new ArrayList<Activity>();

	public static EasyTracker getInstance(Context context) {
		return instancia;
	}

	public void activityStart(Activity activity) {
		abiertas.add(activity);
	}

	public void activityStop(Activity activity) {
		abiertas.remove(activity);
	}
}
