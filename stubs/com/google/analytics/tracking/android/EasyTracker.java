// Stand-in for Google Analytics' EasyTracker (a tracking service, not rebuilt): with no service
// here, each hit sent is only logged.
package com.google.analytics.tracking.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EasyTracker {
	private static EasyTracker instance;

	/**
	 * The context is ignored here; the real EasyTracker reads its settings through it.
	 */
	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null)
			instance = new EasyTracker();
		return instance;
	}

	public void send(Map<String, String> hit) {
		Log.i("EasyTracker", "hit " + hit);
	}
}
