/*
 * Click listener that requests dialog id 123, which MainActivity handles by opening the store.
 */
package eu.renvizo.brokenscreen;

import android.view.View;

class RateClickListener implements View.OnClickListener {
	final MainActivity activity;
	RateClickListener(MainActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.showDialog(123);

	}
}
