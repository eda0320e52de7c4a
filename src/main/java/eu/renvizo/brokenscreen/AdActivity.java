/*
 * Fills the ads layout and gives its closeOptions view an AdCloseListener that holds this
 * activity; it keeps no state of its own.
 */
package eu.renvizo.brokenscreen;

import android.app.Activity;
import android.os.Bundle;

/**
 * The ad screen. Its close button finishes it.
 */
public class AdActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ads);
		findViewById(R.id.closeOptions).setOnClickListener(new AdCloseListener(this));
	}
}
