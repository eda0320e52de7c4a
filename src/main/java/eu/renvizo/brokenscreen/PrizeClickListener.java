/*
 * Click handler tied to one MainActivity; each click starts a new AdActivity with a plain explicit
 * intent that carries no extras.
 */
package eu.renvizo.brokenscreen;

import android.content.Intent;
import android.view.View;

/**
 * Opens the ad screen, AdActivity.
 */
class PrizeClickListener implements View.OnClickListener {
	final MainActivity activity;
	PrizeClickListener(MainActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, AdActivity.class));
	}
}
