// Stand-in for the Millennial Media ad SDK (an ad service, not rebuilt): it logs nothing.
package com.millennialmedia;

public class MMLog {
	public static void setLogLevel(int level) {
	}
}
