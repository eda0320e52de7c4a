/*
 * Screen showing an image that becomes the broken-screen prank on its first tap. That tap sets the
 * broken picture chosen in the BrokenScreen prefs, vibrates, plays a random sound and adds a
 * full-screen system overlay window. While the overlay is up, first presses of back or home are
 * swallowed until the fifth, which stops DelayService and finishes. DelayService is bound in
 * onCreate, and every onPause removes the overlay, asks the service to schedule its stop, unbinds
 * and finishes.
 */
package eu.renvizo.brokenscreen;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GameScreenActivity extends Activity {
	private ImageView gameImage;
	protected View overlayView;
	/**
	 * Needs gameImage and the sounds set up by onCreate, so it must run after onCreate on the UI
	 * thread. The chosen picture goes onto gameImage in the activity layout; only the scale type
	 * is set on the image inside the inflated overlay.
	 */
	final void showOverlay() {
		SharedPreferences prefs = getSharedPreferences("BrokenScreen",
				MODE_PRIVATE);		
		overlayView = View.inflate(this.getBaseContext(), R.layout.view, null);
		ImageView image = (ImageView)overlayView.findViewById(R.id.imageid);
		// The stored value is a radio button id saved by StartButtonListener. The default of -1,
		// or any id not listed below, matches no branch and leaves the current picture.
		int imageId = prefs.getInt("image", -1);
		if (imageId == R.id.radio1)
			this.gameImage.setImageResource(R.drawable.broken1);
		if (imageId == R.id.radio2)
			this.gameImage.setImageResource(R.drawable.broken2);
		if (imageId == R.id.radio3)
			this.gameImage.setImageResource(R.drawable.broken3);
		if (imageId == R.id.radio4)
			this.gameImage.setImageResource(R.drawable.broken4);
		if (imageId == R.id.radio5)
			this.gameImage.setImageResource(R.drawable.broken5);
		if (imageId == R.id.radio6)
			this.gameImage.setImageResource(R.drawable.broken6);
		if (imageId == R.id.radio7)
			this.gameImage.setImageResource(R.drawable.broken7);
		if (imageId == R.id.radio8)
			this.gameImage.setImageResource(R.drawable.broken8);
		if (imageId == R.id.radio9)
			this.gameImage.setImageResource(R.drawable.broken9);
		if (imageId == R.id.radio10)
			this.gameImage.setImageResource(R.drawable.broken10);
		
		playRandomSound();
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		
		WindowManager manager = (WindowManager) getBaseContext().getSystemService(WINDOW_SERVICE); 
	    // TYPE_SYSTEM_OVERLAY layers the view above other windows. FLAG_NOT_FOCUSABLE leaves key
	    // input with this activity, so onKeyDown can still count presses. addView throws if the
	    // app may not add this window type.
	    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,
	    		WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
	    		WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
	    		PixelFormat.TRANSLUCENT);
	    layoutParams.screenOrientation=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
   	    // overlayView keeps the handle that onPause uses to remove this window.
   	    manager.addView(overlayView, layoutParams);
	} 
	/**
	 * Reached from the fifth trapped key press and from every onPause. It stops DelayService only
	 * when the running-service list reports it, releases the sound pool and finishes.
	 */
	private void stopAndFinish() {
		// The name must equal DelayService's fully qualified class name, or the check never
		// matches.
		if (isServiceRunning("eu.renvizo.brokenscreen.DelayService"))
		{
			stopService(new Intent(this.getBaseContext(), DelayService.class));	
		}
		soundPool.release();
		
		finish();
	}
	 /**
	  * Raised by GameClickListener on each tap of the image; only the value 1 can show the
	  * overlay.
	  */
	 int clickCount=0;
	 /**
	  * Set once the overlay is shown. It blocks a second showOverlay and turns on the key trap in
	  * onKeyDown.
	  */
	 Boolean overlayShown=false;
	 /**
	  * Filled in by GameServiceConnection when the bind completes; null until then.
	  */
	 DelayService delayService;
	 
	private AudioManager audioManager;

	private SoundPool soundPool;

	private Random random;
	private GameScreenActivity self;
	/**
	 * Counts first presses of back or home while the overlay is up; the fifth ends the activity.
	 */
	private int keyPressCount=0;
	/**
	 * Needs soundPool to exist first. Queues four raw sounds and stores each returned sound id in
	 * sounds. Loading runs in the background, so a play right after this may find a sound not
	 * ready.
	 */
	private void loadSounds() {
            SoundEntry se1 = new SoundEntry("s1",0);
            se1.soundId=soundPool.load(this, R.raw.sound1, 4);
           
            sounds.add(se1);
            SoundEntry se2 = new SoundEntry("s2",0);
            se2.soundId=soundPool.load(this, R.raw.sound2, 5);
            sounds.add(se2);
            SoundEntry se3 = new SoundEntry("s3",0);
            se3.soundId=soundPool.load(this, R.raw.sound3, 6);
            sounds.add(se3);
            SoundEntry se4 = new SoundEntry("s4",0);
            se4.soundId=soundPool.load(this, R.raw.sound4, 6);
            
            sounds.add(se4);
    }
 	/**
 	 * Raw list of SoundEntry items filled by loadSounds; playRandomSound picks from it by index.
 	 */
 	private List sounds=new ArrayList(); 
	public Vibrator vibrator;
	/**
	 * Builds a new Random on each call and vibrates for 300 ms when a vibrator exists. It then
	 * plays one entry at 0.99 left and right volume, priority 1, no loop and normal rate.
	 * nextInt(sounds.size()) gives 0 to 3 for the four loaded entries, and would throw on an empty
	 * list.
	 */
	public void playRandomSound() {

		
		random = new Random();
		if(vibrator!=null)
			vibrator.vibrate(300);
		int ix = random.nextInt(sounds.size());
		SoundEntry se = (SoundEntry) sounds.get(ix);
				
		float value = (float)audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)/(float)audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// SoundPool returns stream id 0 when playback fails, for example if the sound has not
		// finished loading.
		se.streamId= soundPool.play(se.soundId, 0.99f, 0.99f, 1, 0, 1);
		
	}
    
	
	/**
	 * Compares every running service the ActivityManager reports by exact class name; false when
	 * none matches.
	 */
	public boolean isServiceRunning(String className) {
	    ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (service.service.getClassName().equals(className)) {
	            return true;
	        }
	    }
	    return false;
	}
	
	
	@Override
	   public void onConfigurationChanged(Configuration newConfig) {
		try {
			 super.onConfigurationChanged(newConfig);
 	         this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} catch (Exception e) {
			
			
		}
	   }

	 /**
	  * Created once with the activity so that bindService and unbindService receive the identical
	  * connection object.
	  */
	 private ServiceConnection serviceConnection=new GameServiceConnection(this);

	/**
	 * Sound setup comes before the views so the first tap can play at once. requestWindowFeature
	 * must come before setContentView, or the framework throws.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		audioManager = ((AudioManager) this
				.getSystemService(Activity.AUDIO_SERVICE));        
	
	
		// Up to 20 simultaneous streams on the music stream; the last argument is the sample-rate
		// converter quality.
		this.soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC , 0);
		
        loadSounds();
        vibrator = (Vibrator)this.getSystemService(Activity.VIBRATOR_SERVICE);		
		self = this;
		 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				              WindowManager.LayoutParams.FLAG_FULLSCREEN);
         
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.gamebrokenscreen);
		gameImage = (ImageView) findViewById(R.id.imageView1);
		 
		gameImage.setOnClickListener(new GameClickListener(this));
		// BIND_AUTO_CREATE creates DelayService if needed; delayService is filled in later by the
		// connection callback.
		bindService(new Intent(this.getBaseContext(),
				DelayService.class), serviceConnection, Context.BIND_AUTO_CREATE);
	}
 
	/**
	 * Counts only the first down event of back or home (repeat count 0), and only after the
	 * overlay is shown. Presses 1 to 4 just raise keyPressCount; the fifth calls stopAndFinish.
	 * Each counted press is consumed and tracked. Before the overlay, every key goes to the
	 * default handler.
	 */
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	  if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode==KeyEvent.KEYCODE_HOME) && event.getRepeatCount() == 0 && overlayShown) {
			
			++keyPressCount;
						
			if (keyPressCount == 5) {	
				stopAndFinish();			
			}
			// startTracking is what makes isTracking true on the matching key-up in onKeyUp.
			event.startTracking();
	    return true;
	  }
	  else 
	    return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Consumes a back release whose press was tracked and not canceled, so the default back action
	 * does not run on it.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	  if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
	    return true;
	  }
	  else 
	    return super.onKeyUp(keyCode, event);
	}
	 
	/**
	 * Runs whenever the screen loses the foreground. It removes the overlay window first, asks the
	 * service to schedule its stop, and unbinds. Then stopAndFinish ends the activity, so this
	 * screen is not resumed.
	 */
	@Override
	protected void onPause() {
		WindowManager windowManager = (WindowManager)getBaseContext().getSystemService(WINDOW_SERVICE);
		if(overlayView!=null)
		{
			windowManager.removeView(overlayView);
			
			overlayView=null;
		}
		
		
		
		// Skipped while the bind callback has not run yet and delayService is still null.
		if (this.delayService != null)
			this.delayService.scheduleStop();
		
		// Uses the same connection object that onCreate bound.
		this.unbindService(this.serviceConnection);
		super.onPause();
		stopAndFinish();
		
	}


}
