/*
 * Touch listener for the immediate reaction; it returns false, so each touch passes on unconsumed.
 */
package eu.renvizo.brokenscreen;

import android.view.MotionEvent;
import android.view.View;

class NoopTouchListener implements View.OnTouchListener {
	final BrokenScreenStartRunnable runnable;
	NoopTouchListener(BrokenScreenStartRunnable runnable)
	{
		this.runnable=runnable;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
