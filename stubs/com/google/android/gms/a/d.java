// Stand-in for Google's app-indexing API (a Google service, not rebuilt), under the short names
// the app calls: a is the API that the client builder adds; c.a(client, action) starts a view and
// c.b(client, action) ends it. With no service here, each is only logged.
package com.google.android.gms.a;

import android.util.Log;

import com.google.android.gms.common.api.q;

public class d {
	public static final Object a = "AppIndex.API";
	public static final d c = new d();

	public void a(q client, a action) {
		Log.i("AppIndex", "start view " + action);
	}

	public void b(q client, a action) {
		Log.i("AppIndex", "end view " + action);
	}
}
