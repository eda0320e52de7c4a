/*
 * Click listener that asks MainActivity for dialog 23, which onCreateDialog fills with the privacy
 * policy page.
 */
package eu.renvizo.brokenscreen;

import android.view.View;

class PrivacyClickListener implements View.OnClickListener {
	final MainActivity activity;
	PrivacyClickListener(MainActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.showDialog(23);
	}
}
