/*
 * Binder that carries a DelayService, so a client in the same process can reach the service after
 * binding.
 */
package eu.renvizo.brokenscreen;

import android.os.Binder;

public class DelayServiceBinder extends Binder {
	final DelayService service;
	public DelayServiceBinder(DelayService service)
	{
		this.service = service;
	}
	DelayService getService() {
        return this.service;
    } 
}
