/*
 * Shows a full-screen, portrait cracked-screen image and binds to DelayService while it runs. The
 * image comes from the "BrokenScreen" preferences, stored as a radio button id, along with the
 * reaction mode. playRandomSound vibrates and plays one of four preloaded sounds. Once
 * keyTrapEnabled is set, back and home presses are swallowed and counted. The fifth press calls
 * stopServiceAndExit, which asks the bound service to stop, then releases the sound pool and
 * finishes.
 */
package eu.renvizo.brokenscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BrokenScreenActivity extends Activity {
   private AudioManager audioManager;

   public Vibrator vibrator;

   private SoundPool soundPool;

   private Random random;

   /**
    * Holds SoundEntry objects filled by loadSounds in onCreate; playRandomSound picks from it by
    * index and does not reload, so it needs onCreate to have run first.
    */
   private List sounds = new ArrayList();

   ImageView image;
   /**
    * Stays 1 unless the stored reaction is the multitouch option.
    */
   int clicks = 1;

   Boolean active = false;

   private Handler handler = new Handler();

   private Runnable resetPressRunnable = new BrokenScreenCheckRunnable(this);

   int touchCount = 1;
   int reaction = 0;
   /**
    * While false, onKeyDown hands back and home to the default handling, so back closes the
    * activity normally.
    */
   Boolean keyTrapEnabled = false;
   private Handler startHandler = new Handler();
   private Runnable startRunnable = new BrokenScreenStartRunnable(this);
   /**
    * Counts trapped presses in onKeyDown; it is never reset in this class.
    */
   private int pressCount = 0;

   // ZAVADĚCÍ PROMĚNNÉ //
   DelayService delayService;
   /**
    * The same instance must be passed to bindService and unbindService for the unbind to match the
    * bind.
    */
   private ServiceConnection serviceConnection = new BrokenScreenServiceConnection(
         this);

   // Načítání zvuků
   private void loadSounds()
   {
      // The third load argument is the SoundPool priority. The returned id is kept on the entry
      // for play, and list order gives indexes 0 to 3.
      SoundEntry se = new SoundEntry("s1", 0);
      se.soundId = soundPool.load(this, R.raw.sound1, 4);
      sounds.add(se);
      se = new SoundEntry("s2", 0);
      se.soundId = soundPool.load(this, R.raw.sound2, 5);
      sounds.add(se);
      se = new SoundEntry("s3", 0);
      se.soundId = soundPool.load(this, R.raw.sound3, 6);
      sounds.add(se);
      se = new SoundEntry("s4", 0);
      se.soundId = soundPool.load(this, R.raw.sound4, 6);
      sounds.add(se);
   }

   private void releaseAndExit()
   {
      // Release comes before finish; after this the pool can no longer play.
      soundPool.release();
      finish();
   }

   // Na požádání přehrej náhodný zvuk
   public void playRandomSound()
   {
      random = new Random();

      if (vibrator != null)
         vibrator.vibrate(300);
      // With the four entries from loadSounds, i falls in 0..3.
      int i = random.nextInt(sounds.size());

      SoundEntry se = (SoundEntry) sounds.get(i);
      float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
      // Plays once (loop 0) at rate 1.0 and 0.99 on both channels with priority 1, keeping the
      // stream id on the entry.
      se.streamId = soundPool.play(se.soundId, 0.99f, .99f, 1, 0, 1f);
   }

   /**
    * The service posts its stop runnable 500 ms after scheduleStop. Any exception is
    * swallowed, for example a null delayService before the connection callback or unbinding when
    * not bound, so the exit below still runs.
    */
   public void stopServiceAndExit()
   {
      // Odregistruj službu //
      try
      {
         delayService.scheduleStop();
         unbindService(serviceConnection);
      }
      catch (Exception e2)
      {
      }

      releaseAndExit();
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig)
   {
      try
      {
         super.onConfigurationChanged(newConfig);
         // Forces portrait again after every configuration change; any failure is ignored.
         setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

      }
      catch (Exception e)
      {
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      // Window features must be requested before setContentView, so this precedes the layout.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
      // Allows up to 20 sounds at once on the music stream.
      soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
      loadSounds();
      vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
      setContentView(R.layout.brokenscreen);

      ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
      image = (ImageView) findViewById(R.id.imageView1);
      SharedPreferences prefs = getSharedPreferences(
            "BrokenScreen",
            MODE_PRIVATE);
      // A default of -1 matches none of the radio ids, so no image is set and the layout's own
      // image shows.
      int imageId = prefs.getInt("image", -1);
      reaction = prefs.getInt("reaction", R.id.immediatelly);

      if (reaction == R.id.multitouch)
         clicks = prefs.getInt("clicks", 1);

      // Each id is different, so at most one of these checks sets an image.
      if (imageId == R.id.radio1)
         image.setImageResource(R.drawable.broken1);
      if (imageId == R.id.radio2)
         image.setImageResource(R.drawable.broken2);
      if (imageId == R.id.radio3)
         image.setImageResource(R.drawable.broken3);
      if (imageId == R.id.radio4)
         image.setImageResource(R.drawable.broken4);
      if (imageId == R.id.radio5)
         image.setImageResource(R.drawable.broken5);
      if (imageId == R.id.radio6)
         image.setImageResource(R.drawable.broken6);
      if (imageId == R.id.radio7)
         image.setImageResource(R.drawable.broken7);
      if (imageId == R.id.radio8)
         image.setImageResource(R.drawable.broken8);
      if (imageId == R.id.radio9)
         image.setImageResource(R.drawable.broken9);
      if (imageId == R.id.radio10)
         image.setImageResource(R.drawable.broken10);

      image.setScaleType(ImageView.ScaleType.FIT_XY);
      // Makes the volume keys control the music stream, which the sounds play on.
      this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
      startHandler.postDelayed(startRunnable, 250);

      // ZAVADĚCÍ KÓD //
      Intent delayServiceIntent = new Intent(getBaseContext(),
            DelayService.class);
      // Binding is asynchronous, so delayService is not ready until the connection reports in.
      bindService(delayServiceIntent, serviceConnection,
            Context.BIND_AUTO_CREATE);
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event)
   {
      boolean eaten = true;
      // A repeat count of 0 means only the first key-down of a press counts; holding a key adds
      // one press, not many.
      if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) &&
            event.getRepeatCount() == 0 && keyTrapEnabled)
      {
         // Increment the press count
         pressCount++;
         if (pressCount == 1)
         {
            // The reset runnable is posted only on the first press of a series, 500 ms later.
            this.handler.postDelayed(this.resetPressRunnable, 500);
         }
         // Presses one to four are only swallowed; the fifth leaves.
         if (pressCount == 5)
         {
            stopServiceAndExit();

            releaseAndExit();
         }
         // Tracking lets onKeyUp see isTracking and consume the matching back key-up too.
         event.startTracking();

      }
      else
      {
         eaten = super.onKeyDown(keyCode, event);
      }
      return eaten;
   }

   @Override
   public boolean onKeyUp(int keyCode, KeyEvent event)
   {
      boolean eaten = false;
      // Only back key-ups are consumed; home key-ups go to the default handling.
      if (keyCode == KeyEvent.KEYCODE_BACK &&
            event.isTracking() &&
            !event.isCanceled())
      {
         eaten = true;
      }
      else
      {
         eaten = super.onKeyUp(keyCode, event);
      }

      return eaten;
   }

   @Override
   protected void onPause()
   {
      super.onPause();
   }

   /**
    * Unbinds and releases on every way out. After the fifth press the connection is already
    * unbound, and the exception that gives is swallowed.
    */
   @Override
   protected void onDestroy()
   {
      try
      {
         unbindService(serviceConnection);
      }
      catch (Exception e)
      {
      }
      soundPool.release();
      super.onDestroy();
   }

}
