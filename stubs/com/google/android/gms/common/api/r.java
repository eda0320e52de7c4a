// Stand-in for Google's app-indexing client builder (a Google service, not rebuilt), under the
// short name the app calls: r(Context), a(api) adds an API, b() builds the client.
package com.google.android.gms.common.api;

import android.content.Context;

public class r {
	public r(Context context) {
	}

	public r a(Object api) {
		return this;
	}

	public q b() {
		return new q();
	}
}
