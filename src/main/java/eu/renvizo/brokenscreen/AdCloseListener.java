/*
 * Click listener that finishes the AdActivity it was given whenever its view is clicked.
 */
package eu.renvizo.brokenscreen;

import android.view.View;

class AdCloseListener implements View.OnClickListener {
	final AdActivity activity;
	AdCloseListener(AdActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();

	}
}
