/*
 * Runnable bound to one BrokenScreenActivity; when run it checks that activity's active flag.
 */
package eu.renvizo.brokenscreen;

class BrokenScreenCheckRunnable implements Runnable {
	final BrokenScreenActivity activity;
	BrokenScreenCheckRunnable(BrokenScreenActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void run() {
		if (!activity.active) {
		}
	}
}
