/*
 * Touch listener for TouchActivity. It counts every touch event, and once the count passes
 * clicksRequired it refreshes the service overlay and finishes the activity; isFinishing blocks a
 * repeat.
 */
package eu.renvizo.brokenscreen;

import android.view.MotionEvent;
import android.view.View;

class TouchCountListener implements View.OnTouchListener {
	final TouchSetupRunnable setup;
	TouchCountListener(TouchSetupRunnable setup)
	{
		this.setup=setup;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		setup.activity.touchCount++;
		if (setup.activity.touchCount > setup.activity.clicksRequired && !setup.activity.isFinishing()) {
			setup.activity.delayService.refreshOverlay();
			setup.activity.finish();
		}
		return false;
	}
}
