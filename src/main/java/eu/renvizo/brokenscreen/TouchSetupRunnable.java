/*
 * Runnable posted by TouchActivity. It attaches a TouchCountListener to the layout unless the
 * reaction is immediate, in which case touches are not counted.
 */
package eu.renvizo.brokenscreen;

import android.view.View;

class TouchSetupRunnable implements Runnable {
	final TouchActivity activity;
	TouchSetupRunnable(TouchActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void run() {
		if (activity.reaction != R.id.immediatelly) {
			View view = activity.findViewById(R.id.layout);
			view.setOnTouchListener(new TouchCountListener(this));
		} 

	}
}
