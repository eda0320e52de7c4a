/*
 * Runs the delayed part of the prank in the background. When created with live mode set and the
 * game value not 1, it loads sounds and posts delayedRunnable after the stored delay. showOverlay
 * puts the chosen cracked image in a full-screen, non-focusable system overlay window and plays a
 * random sound. onStartCommand opens GameScreenActivity when the game value is 1, or
 * BrokenScreenActivity when live mode is off. scheduleRestart sets an alarm that starts this
 * service again. Bound clients get binder and can call scheduleStop; onDestroy removes the
 * overlay.
 */
package eu.renvizo.brokenscreen;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class DelayService extends Service {
   private static final String className = DelayService.class.getName();

   /**
    * Static, so it is shared by all instances; each scheduleRestart call replaces it.
    */
   private static PendingIntent alarmIntent;

   protected View overlayView;
   SharedPreferences prefs;
   public Vibrator vibrator;

   private SoundPool soundPool;

   private Random random;
   private int clicks = 1;
   int reaction = 0;
   private Handler handler = new Handler();
   private Runnable delayedRunnable = new DelayExpiredRunnable(this);

   private final IBinder binder = new DelayServiceBinder(this);

   int pressLimit = 1;

   private Handler stopHandler = new Handler();
   private Runnable stopRunnable = new StopServiceRunnable(this);

   // Proměnné náhodného zvuku
   private List sounds = new ArrayList();

   // Vytvoření pozdržovací service
   public static void scheduleRestart(
         Context context,
         int numberOfSeconds,
         int notifyServiceId) {
      AlarmManager manager = (AlarmManager) context
            .getSystemService(Context.ALARM_SERVICE);
      // Request code 0 and an identical intent yield a matching PendingIntent, so AlarmManager
      // cancels any earlier alarm and keeps only the latest restart time.
      alarmIntent = PendingIntent.getService(context, 0, new Intent(context,
            DelayService.class), 0);
      Calendar today = Calendar.getInstance();
      // The time is wall-clock: numberOfSeconds 30 gives now plus 30 s, and RTC_WAKEUP wakes the
      // device for it.
      today.add(Calendar.SECOND, numberOfSeconds);
      manager.set(AlarmManager.RTC_WAKEUP,
            today.getTimeInMillis(),
            alarmIntent);
   }

   final void showOverlay(SharedPreferences prefs) {

      // Inflated with no parent, because the view goes straight to the window manager as its own
      // window.
      overlayView = View.inflate(this.getBaseContext(), R.layout.view, null);
      ImageView overlayImage = (ImageView) overlayView
            .findViewById(R.id.imageid);

      // A default of -1 matches no radio id, so the overlay keeps the layout's image.
      int imageId = prefs.getInt("image", -1);

      // finds the correct resource for the mentioned id and then adds the
      // image to the image layer
      if (imageId == R.id.radio1)
         overlayImage.setImageResource(R.drawable.broken1);
      if (imageId == R.id.radio2)
         overlayImage.setImageResource(R.drawable.broken2);
      if (imageId == R.id.radio3)
         overlayImage.setImageResource(R.drawable.broken3);
      if (imageId == R.id.radio4)
         overlayImage.setImageResource(R.drawable.broken4);
      if (imageId == R.id.radio5)
         overlayImage.setImageResource(R.drawable.broken5);
      if (imageId == R.id.radio6)
         overlayImage.setImageResource(R.drawable.broken6);
      if (imageId == R.id.radio7)
         overlayImage.setImageResource(R.drawable.broken7);
      if (imageId == R.id.radio8)
         overlayImage.setImageResource(R.drawable.broken8);
      if (imageId == R.id.radio9)
         overlayImage.setImageResource(R.drawable.broken9);
      if (imageId == R.id.radio10)
         overlayImage.setImageResource(R.drawable.broken10);

      overlayImage.setScaleType(ImageView.ScaleType.FIT_XY);

      int layoutParamsType = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;

      // Not focusable, so key input keeps going to whatever window lies underneath.
      int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

      int format = PixelFormat.TRANSLUCENT;

      WindowManager wm = (WindowManager) getBaseContext()
            .getSystemService(WINDOW_SERVICE);

      WindowManager.LayoutParams params = new WindowManager.LayoutParams(
            WindowManager.LayoutParams.FILL_PARENT,
            WindowManager.LayoutParams.FILL_PARENT,
            layoutParamsType,
            flags, format);
      params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

      // The sound starts before the overlay window is added.
      playRandomSound();

      // overlayView holds only the most recently added view, and onDestroy removes only that one.
      wm.addView(overlayView, params);

   }

   // Načtení zvuků
   private void loadSounds()
   {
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

   public void refreshOverlay() {
      // Needs prefs to be set; onCreate always assigns it.
      showOverlay(prefs);

   }

   /**
    * Runs stopRunnable on the main thread 500 ms later.
    */
   public void scheduleStop() {
      // Each call posts another run, so two calls run stopRunnable twice.
      stopHandler.postDelayed(stopRunnable, 500);
   }
   // Pokud vibrace není null, zavibruj!
   // Vygeneruj náhodný zvuk a přehraj ho
   public void playRandomSound()
   {
      random = new Random();

      if (vibrator != null)
         vibrator.vibrate(300);

      // Reloads if the list is empty. soundPool and audioManager exist only if onCreate took the
      // live-mode branch.
      if (sounds.size() == 0)
         loadSounds();

      int i = random.nextInt(sounds.size());
      SoundEntry se = (SoundEntry) sounds.get(i);
      float volume = (float) audioManager
            .getStreamVolume(AudioManager.STREAM_MUSIC)
            / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
      // Plays once at fixed volume 0.99 on both channels, with priority 1 and rate 1.0.
      se.streamId = soundPool.play(se.soundId, 0.99f, .99f, 1, 0, 1f);
   }

   @Override
   public IBinder onBind(Intent intent)
   {
      // Every client gets the same binder, tied to this service instance.
      return binder;
   }

   @Override
   public void onCreate()
   {

      prefs = getSharedPreferences("BrokenScreen", MODE_PRIVATE);

      int liveMode = prefs.getInt("livemode", 0);
      // gameMode is true whenever the stored game value is anything but 1.
      boolean gameMode = prefs.getInt("game", 0) != 1;

      // For example, livemode 1 and game 0 take this branch; any other livemode skips the delayed
      // overlay.
      if (gameMode & (liveMode == 1))
      {
         audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
         soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
         loadSounds();
         vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

         reaction = prefs.getInt("reaction", R.id.immediatelly);

         if (reaction == R.id.multitouch)
            clicks = prefs.getInt("clicks", 1);

         int delay = prefs.getInt("delay", 0);

         // The delay is stored in seconds: a delay of 5 posts the runnable after 5 × 1000 + 500 =
         // 5500 ms.
         handler.postDelayed(delayedRunnable, delay * 1000 + 500);
      }
      else
      {
         WindowManager wm = (WindowManager) getBaseContext().getSystemService(
               WINDOW_SERVICE);
         if (overlayView != null) {
            wm.removeView(overlayView);
            overlayView = null;
         }
      }
   }

   @Override
   public void onDestroy()
   {
      WindowManager wm = (WindowManager) getBaseContext().getSystemService(
            WINDOW_SERVICE);
      if (overlayView != null) {
         wm.removeView(overlayView);
         overlayView = null;
      }

   }

   @Override
   public int onStartCommand(Intent intent, int flags, int startId)
   {
      // Preferences are re-read on every start, so changes made since creation apply.
      prefs = getSharedPreferences("BrokenScreen", MODE_PRIVATE);

      int liveMode = prefs.getInt("livemode", 0);

      // A game value of 1 takes priority over live mode.
      if (prefs.getInt("game", 0) == 1)
      {
         Intent myIntent = new Intent(this, GameScreenActivity.class);
         myIntent.putExtra("NOTIFY_SERVICE_ID", startId);
         // A service has no task of its own, so it needs NEW_TASK to start an activity.
         myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         startActivity(myIntent);

         PendingIntent pendingIntent = PendingIntent.getActivity(
               this, // context
               0, // request code
               myIntent, // intent
               0);
      }
      else if (liveMode != 1)
      {
         Intent myIntent = new Intent(this, BrokenScreenActivity.class);
         myIntent.putExtra("NOTIFY_SERVICE_ID", startId);
         myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         startActivity(myIntent);

         PendingIntent pendingIntent = PendingIntent.getActivity(
               this, // context
               0, // request code
               myIntent, // intent
               0);
      }

      // NOT_STICKY: the system does not recreate this service after killing it, so later runs
      // depend on new start requests such as the alarm.
      return Service.START_NOT_STICKY;
   }

   /**
    * Assigned only in the live-mode branch of onCreate.
    */
   private AudioManager audioManager;

}
