/*
 * Runnable that sets up how BrokenScreenActivity reacts to the saved reaction. With the immediate
 * reaction it plays a sound, arms the key trap and shows the image at once, and installs a touch
 * listener that consumes nothing. Any other reaction installs TouchRevealListener, which shows the
 * image later.
 */
package eu.renvizo.brokenscreen;

import android.view.View;

class BrokenScreenStartRunnable implements Runnable {
	final BrokenScreenActivity activity;
	BrokenScreenStartRunnable(BrokenScreenActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void run() {
		if(activity.reaction == R.id.immediatelly)
		{
			activity.playRandomSound();
			activity.keyTrapEnabled = true;
			activity.image.setVisibility(View.VISIBLE);
			
			View view = activity.findViewById(R.id.layout);
			view.setOnTouchListener(new NoopTouchListener(this));
			 
		}
		else {
			View view = activity.findViewById(R.id.layout);
			view.setOnTouchListener(new TouchRevealListener(this));
			
		}
		

	 
	}
}
