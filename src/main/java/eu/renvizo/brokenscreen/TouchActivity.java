/*
 * Full-screen portrait screen that waits for touches before the overlay appears. It binds
 * DelayService for later use and reads the saved reaction, plus the required click count for
 * multitouch. After 250 ms TouchSetupRunnable installs the touch counter. The bind is released in
 * onDestroy.
 */
package eu.renvizo.brokenscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

public class TouchActivity extends Activity {
	/**
	 * Radio button id of the saved reaction, read in onCreate.
	 */
	int reaction;
	DelayService delayService;
	int clicksRequired = 1;
	/**
	 * Starts at 1. With clicksRequired 3, touch events raise it to 2, 3 and 4, so the third event
	 * fires (4 > 3).
	 */
	int touchCount = 1;
	private Handler handler = new Handler();
	
	private Runnable touchSetupRunnable = new TouchSetupRunnable(this);


	private ServiceConnection serviceConnection=new TouchServiceConnection(this);


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.bindService(new Intent(this.getBaseContext(),
				DelayService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				              WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.brokenscreen); 
 
			SharedPreferences prefs = getSharedPreferences("BrokenScreen",
					MODE_PRIVATE);
			// A missing reaction means immediate. Only multitouch reads the clicks value;
			// otherwise clicksRequired stays 1 and the first touch event fires.
			reaction = prefs.getInt("reaction", R.id.immediatelly);
			if(reaction==R.id.multitouch)
			{
				clicksRequired=prefs.getInt("clicks",1);	
			}
			 
		 
		handler.postDelayed(touchSetupRunnable, 250); 
	}	

	@Override
	protected void onDestroy() {
		this.unbindService(serviceConnection);
		super.onDestroy();
	}
	
}
