/*
 * Click listener for GameScreenActivity's image: it counts each click and shows the overlay on the
 * first one, at most once.
 */
package eu.renvizo.brokenscreen;

import android.view.View;

class GameClickListener implements View.OnClickListener {
	final GameScreenActivity activity;
	GameClickListener(GameScreenActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.clickCount++;
		if(activity.clickCount==1 && !activity.overlayShown)
		{
			activity.overlayShown=true;
			activity.showOverlay();			
		}
	}
}
