/*
 * Connection for GameScreenActivity's bind to DelayService: when the bind completes it casts the
 * binder to DelayServiceBinder and stores its service in the activity's delayService field.
 */
package eu.renvizo.brokenscreen;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class GameServiceConnection implements ServiceConnection{
	final GameScreenActivity activity;
	GameServiceConnection(GameScreenActivity activity)
	{
		this.activity=activity;
	}
	DelayServiceBinder binder;
	@Override
	public void onServiceDisconnected(ComponentName name) {


	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		binder = (DelayServiceBinder) service;

		activity.delayService = binder.getService(); 

	}

}
