/*
 * Touch listener installed by BrokenScreenStartRunnable for reactions other than immediate. Once
 * touchCount passes the activity's clicks, it arms the key trap, plays a random sound and shows
 * the broken image.
 */
package eu.renvizo.brokenscreen;

import android.view.MotionEvent;
import android.view.View;

/**
 * Counts touch events in the activity's touchCount. keyTrapEnabled makes the reveal happen only
 * once.
 */
class TouchRevealListener implements View.OnTouchListener {
	final BrokenScreenStartRunnable runnable;
	TouchRevealListener(BrokenScreenStartRunnable runnable)
	{
		this.runnable=runnable;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		runnable.activity.touchCount++;
		
		if (runnable.activity.touchCount > runnable.activity.clicks
				&& runnable.activity.keyTrapEnabled == false) {
			
			runnable.activity.keyTrapEnabled = true;
			runnable.activity.playRandomSound();
			
			runnable.activity.image.setVisibility(View.VISIBLE);
			 
		}				
		// Returning false leaves each touch unconsumed, so the view's own handling still runs.
		return false;
	}
}
