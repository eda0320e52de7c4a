// Stand-in for Google's app-indexing action (a Google service, not rebuilt), under the short name
// the app calls: a(type, name, webUrl, appUrl) makes one.
package com.google.android.gms.a;

import android.net.Uri;

public class a {
	private final String description;

	private a(String description) {
		this.description = description;
	}

	public static a a(String type, String name, Uri webUrl, Uri appUrl) {
		return new a(type + " " + name + " " + webUrl + " " + appUrl);
	}

	@Override
	public String toString() {
		return description;
	}
}
