/*
 * Drives the whole prank under Robolectric, from the settings screen through DelayService to
 * BrokenScreenActivity, TouchActivity, GameScreenActivity or the window overlay. Each test calls
 * start to fill in and submit MainActivity, then runService to play the host's part: it fires the
 * pending alarm when no service was started directly, creates DelayService and registers its
 * binder. Activities named by the started intents are then built by hand, and time is moved with
 * ShadowLooper.idleMainLooper, so every delay checked is counted on the main looper. Results are
 * read back from shadows: window manager views, vibrator milliseconds and sound pool plays.
 */
package eu.renvizo.brokenscreen;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/** The prank screens, each started the way the settings screen's start button starts it. */
@RunWith(RobolectricTestRunner.class)
public class PrankScreensTest {
	/**
	 * Robolectric gives each test a fresh application, so services, alarms and preferences set in
	 * one test do not carry into the next.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The four sound resources that soundsPlayed checks; a sound outside this list is never
	 * counted.
	 */
	private static final int[] SOUNDS = { R.raw.sound1, R.raw.sound2, R.raw.sound3, R.raw.sound4 };

	/** Fills in the settings screen as a person would and presses start. */
	private void start(int image, int reaction, String clicks, int delay, boolean live, boolean game) throws Exception {
		// Opens MainActivity through the package's launch intent, so the test also fails if the
		// manifest stops naming it.
		MainActivity activity = SettingsScreenTest.launch(app).get();
		activity.imageGroup.check(image);
		activity.reactionGroup.check(reaction);
		((EditText) activity.findViewById(R.id.editText1)).setText(clicks);
		((SeekBar) activity.findViewById(R.id.startDelay)).setProgress(delay);
		activity.liveModeBox.setChecked(live);
		activity.gameModeBox.setChecked(game);
		// Clicking start saves the settings and either starts DelayService at once in live mode or
		// schedules an alarm for it, as the settings tests show.
		activity.findViewById(R.id.startService).performClick();
	}

	/** Host's part: the started service is created, given its start, and handed to binders. */
	private ServiceController<DelayService> runService() {
		// Without live mode the settings screen only schedules an alarm, so nothing is started
		// yet; firing that alarm now starts the service and skips the chosen delay.
		if (shadowOf(app).peekNextStartedService() == null) {
			ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
			alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		}
		// getNextStartedService consumes the intent, so a second runService in one test would need
		// another start.
		Intent intent = shadowOf(app).getNextStartedService();
		// startCommand(0, 1) passes no flags and start id 1; the service runs onCreate and then
		// onStartCommand with the same intent the app started it with.
		ServiceController<DelayService> controller = Robolectric.buildService(DelayService.class, intent).create()
				.startCommand(0, 1);
		// Registering the binder lets bindService on DelayService's component hand this instance's
		// onBind result to the activities under test.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DelayService.class),
				controller.get().onBind(intent));
		return controller;
	}

	/** Host's part: DelayService is in the list of running services. */
	private void serviceRuns() {
		// Only the component is filled in; the later assertions that DelayService gets stopped
		// depend on it appearing in this running-services list.
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new ComponentName(app, DelayService.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
	}

	/**
	 * Searches the views added through the window manager for the one with id imageid, and returns
	 * null when the overlay was never added or has been removed.
	 */
	private ImageView overlay() {
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews())
			if (view.getId() == R.id.imageid)
				return (ImageView) view;
		return null;
	}

	private static int drawableOf(ImageView image) {
		// Gives the resource id the image's drawable was loaded from, so a test can tell broken4
		// from broken9.
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	private long vibration() {
		// Duration in milliseconds of the last vibrate call; it is 300 in every prank checked
		// here.
		return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
	}

	private static int soundsPlayed(Object owner) {
		// Reads the private soundPool field by reflection, so owner must be the object that plays
		// sounds (the activity, or DelayService in live mode), and renaming that field breaks
		// these tests.
		SoundPool pool = ReflectionHelpers.getField(owner, "soundPool");
		int played = 0;
		// Counts distinct resources played, not plays: four plays of sound1 still give 1, so 1
		// means exactly one of the four was used.
		for (int sound : SOUNDS)
			if (shadowOf(pool).wasResourcePlayed(sound))
				played++;
		return played;
	}

	private static void pressBack(android.app.Activity activity) {
		// Both down and up are sent, as in a real key press; a handler that reacts only on key up
		// would see nothing from a down alone.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static void touch(View view) {
		long now = SystemClock.uptimeMillis();
		// Only ACTION_DOWN at (1, 1) is dispatched, with no up, so each call counts as one touch
		// start.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	@Test
	public void brokenScreenShowsImageWithSoundThenFiveBacksCloseAndStopService() throws Exception {
		// Image radio4, immediate reaction, no click count, a three-second delay, neither live nor
		// game mode; the delay is skipped because runService fires the alarm at once.
		start(R.id.radio4, R.id.immediatelly, "", 3, false, false);
		DelayService service = runService().get();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(BrokenScreenActivity.class.getName(), opened.getComponent().getClassName());
		// setup runs create, start and resume and makes the activity visible; the image stays
		// invisible until the main looper runs.
		BrokenScreenActivity activity = Robolectric.buildActivity(BrokenScreenActivity.class, opened).setup().get();
		assertEquals(View.INVISIBLE, activity.image.getVisibility());

		// After 250 ms the image appears with broken4, one 300 ms vibration and one sound.
		ShadowLooper.idleMainLooper(250, MILLISECONDS);
		assertEquals(View.VISIBLE, activity.image.getVisibility());
		assertEquals(R.drawable.broken4, drawableOf(activity.image));
		assertEquals(300, vibration());
		assertEquals(1, soundsPlayed(activity));

		for (int i = 0; i < 5; i++)
			pressBack(activity);
		assertTrue(activity.isFinishing());
		// Finishing does not stop the service at once: 499 ms after the fifth back it still runs,
		// and at 500 ms it has called stopSelf, so the stop comes 500 ms later.
		ShadowLooper.idleMainLooper(499, MILLISECONDS);
		assertFalse(shadowOf(service).isStoppedBySelf());
		ShadowLooper.idleMainLooper(1, MILLISECONDS);
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void brokenScreenAfterTouchesShowsImageOnceTheCountIsPassed() throws Exception {
		// Multitouch with a count of 2 and radio9: the image must stay hidden after one touch and
		// appear on the second, when the count is reached.
		start(R.id.radio9, R.id.multitouch, "2", 0, false, false);
		runService();
		BrokenScreenActivity activity = Robolectric
				.buildActivity(BrokenScreenActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		// Waits the same 250 ms as the first test before any touch is sent.
		ShadowLooper.idleMainLooper(250, MILLISECONDS);
		View screen = activity.findViewById(R.id.layout);
		touch(screen);
		assertEquals(View.INVISIBLE, activity.image.getVisibility());
		touch(screen);
		assertEquals(View.VISIBLE, activity.image.getVisibility());
		assertEquals(R.drawable.broken9, drawableOf(activity.image));
		assertEquals(1, soundsPlayed(activity));
	}

	@Test
	public void liveModeLaysOverlayAfterDelayAndSettingsScreenStopsIt() throws Exception {
		// Live mode with a two-second delay: no activity opens, and the overlay appears at 2500 ms
		// (2 s times 1000 plus 500 ms), not at 2499.
		start(R.id.radio6, R.id.immediatelly, "", 2, true, false);
		ServiceController<DelayService> service = runService();
		// Live mode starts DelayService directly, so runService skipped the alarm and nothing
		// opened an activity.
		assertNull(shadowOf(app).getNextStartedActivity());
		ShadowLooper.idleMainLooper(2499, MILLISECONDS);
		assertNull(overlay());
		ShadowLooper.idleMainLooper(1, MILLISECONDS);
		assertEquals(R.drawable.broken6, drawableOf(overlay()));
		assertEquals(300, vibration());
		// In live mode the service, not an activity, owns the sound pool that played the sound.
		assertEquals(1, soundsPlayed(service.get()));

		// With DelayService listed as running, opening the settings screen again stops it.
		serviceRuns();
		SettingsScreenTest.launch(app);
		assertEquals(DelayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// Stopping is only recorded by the shadow; destroying the controller's service runs
		// onDestroy, which is what removes the overlay.
		service.destroy();
		assertNull(overlay());
	}

	@Test
	public void liveModeAfterTouchesOpensTouchActivityWhichAsksForOverlay() throws Exception {
		// Live mode, multitouch, count 3, radio2, no delay: at 500 ms (0 s plus 500 ms) the
		// service opens TouchActivity instead of laying the overlay.
		start(R.id.radio2, R.id.multitouch, "3", 0, true, false);
		runService();
		ShadowLooper.idleMainLooper(500, MILLISECONDS);
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(TouchActivity.class.getName(), opened.getComponent().getClassName());
		TouchActivity activity = Robolectric.buildActivity(TouchActivity.class, opened).setup().get();
		ShadowLooper.idleMainLooper(250, MILLISECONDS);
		View screen = activity.findViewById(R.id.layout);
		// Two touches leave no overlay; the third, equal to the count, makes TouchActivity lay the
		// broken2 overlay and finish.
		touch(screen);
		touch(screen);
		assertNull(overlay());
		touch(screen);
		assertEquals(R.drawable.broken2, drawableOf(overlay()));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void gameModeFirstTapShowsImageAndOverlayThenFiveBacksCloseAll() throws Exception {
		// Game mode with radio7 and no delay opens GameScreenActivity; a tap on imageView1 shows
		// broken7 and also lays the overlay.
		start(R.id.radio7, R.id.immediatelly, "", 0, false, true);
		DelayService service = runService().get();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(GameScreenActivity.class.getName(), opened.getComponent().getClassName());
		// The controller is kept so the test can pause the activity later.
		ActivityController<GameScreenActivity> controller = Robolectric.buildActivity(GameScreenActivity.class, opened)
				.setup();
		GameScreenActivity activity = controller.get();
		ImageView image = (ImageView) activity.findViewById(R.id.imageView1);
		image.performClick();
		assertEquals(R.drawable.broken7, drawableOf(image));
		assertEquals(300, vibration());
		assertEquals(1, soundsPlayed(activity));
		assertTrue(overlay() != null);
		// After 100 random plays all four sounds are expected to have been used at least once; the
		// check counts distinct sounds.
		for (int i = 0; i < 100; i++)
			activity.playRandomSound();
		assertEquals(4, soundsPlayed(activity));

		for (int i = 0; i < 5; i++)
			pressBack(activity);
		assertTrue(activity.isFinishing());
		serviceRuns();
		// Pausing after finishing removes the overlay and stops DelayService through stopService;
		// 500 ms later the service has also stopped itself.
		controller.pause();
		assertNull(overlay());
		assertEquals(DelayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		ShadowLooper.idleMainLooper(500, MILLISECONDS);
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void gameModeLeftBeforeServiceIsBoundStillClosesAndStopsService() throws Exception {
		start(R.id.radio7, R.id.immediatelly, "", 0, false, true);
		runService();
		ActivityController<GameScreenActivity> controller = Robolectric
				.buildActivity(GameScreenActivity.class, shadowOf(app).getNextStartedActivity()).create().start().resume();
		assertNull(controller.get().delayService);
		// Even with no service in hand, pausing finishes the activity and stops DelayService,
		// found through the running-services list.
		serviceRuns();
		controller.pause();
		assertTrue(controller.get().isFinishing());
		assertEquals(DelayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}
}
