/*
 * Runnable that, for the immediate reaction, shows the service's overlay from its prefs, and for
 * any other reaction opens TouchActivity to collect touches first.
 */
package eu.renvizo.brokenscreen;

import android.content.Intent;

class DelayExpiredRunnable implements Runnable {
	final DelayService service;
	DelayExpiredRunnable(DelayService service)
	{
		this.service = service;
	}
	@Override
	public void run() {
		if (service.reaction == R.id.immediatelly)
		{
		
			service.showOverlay(service.prefs);
		}
		else
		{
			Intent intent = new Intent(service, TouchActivity.class);
			// A service has no task of its own, so starting an activity from it needs NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			service.startActivity(intent);
		}
	}
}
