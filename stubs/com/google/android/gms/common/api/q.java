// Stand-in for Google's API client (a Google service, not rebuilt), under the short name the app
// calls: e() connects and g() disconnects; with no service here, each is only logged.
package com.google.android.gms.common.api;

import android.util.Log;

public class q {
	public void e() {
		Log.i("AppIndex", "connect");
	}

	public void g() {
		Log.i("AppIndex", "disconnect");
	}
}
