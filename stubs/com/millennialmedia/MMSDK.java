// Stand-in for the Millennial Media ad SDK (an ad service, not rebuilt): it takes what the app
// hands it and starts nothing.
package com.millennialmedia;

import android.app.Application;

public class MMSDK {
	public static void initialize(Application application) throws MMException {
	}

	public static void setUserData(UserData userData) {
	}

	public static void setAppInfo(AppInfo appInfo) {
	}
}
