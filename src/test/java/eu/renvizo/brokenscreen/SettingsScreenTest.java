/*
 * Checks MainActivity, the settings screen, as opened by the package's launch intent: its views,
 * the one-time dialog, the delay bar, what start saves and schedules, the policy dialog, the store
 * links, the banner request, the app-indexing calls and the hidden prize. launch is shared with
 * PrankScreensTest, so both suites enter the app the same way. Results are read from Robolectric
 * shadows and from ShadowLog, where the stubbed tracking, ad and indexing libraries write what
 * they were asked to do.
 */
package eu.renvizo.brokenscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** What the settings screen does, each case from the launcher as the manifest declares it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Opens the activity that the manifest's launcher intent names. */
	static ActivityController<MainActivity> launch(Context context) throws Exception {
		// Asks the package manager for the launcher intent the manifest declares; if the manifest
		// names another activity or none, the class check or a null intent fails the test.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage("eu.renvizo.brokenscreen");
		Class<?> launched = Class.forName(intent.getComponent().getClassName());
		assertEquals(MainActivity.class, launched);
		// setup runs create, start and resume and makes the activity visible, so onCreate's dialog
		// and ad request have already happened when this returns.
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	/**
	 * Collects the messages logged under one tag, in the order they were written.
	 */
	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	@Test
	public void launcherShowsSettingsAndWhatsNewOnFirstStartOnly() throws Exception {
		MainActivity activity = launch(app).get();
		for (int id : new int[] { R.id.radio1, R.id.radio10, R.id.immediatelly, R.id.multitouch, R.id.editText1,
				R.id.startDelay, R.id.livemode, R.id.gamemode, R.id.reklama, R.id.startService })
			assertNotNull(activity.findViewById(id));
		// The first launch in a test shows the what's-new dialog; preferences are fresh in each
		// test, so this launch is always a first start.
		Dialog whatsNew = ShadowDialog.getLatestDialog();
		assertTrue(whatsNew.isShowing());
		whatsNew.findViewById(R.id.closeOptions).performClick();
		assertFalse(whatsNew.isShowing());

		// Clearing the shadow's dialog record means only a dialog from the second launch could
		// show up below, and none does because the first start was recorded.
		ShadowDialog.reset();
		launch(app);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void delayBarSetsDelayAndShowsIt() throws Exception {
		MainActivity activity = launch(app).get();
		((SeekBar) activity.findViewById(R.id.startDelay)).setProgress(7);
		// Progress maps one to one onto seconds of delay: progress 7 gives delay 7 and the
		// matching label text.
		assertEquals(7, activity.delay);
		assertEquals("Delay: 7 s.", ((TextView) activity.findViewById(R.id.delaydescription)).getText().toString());
	}

	@Test
	public void startSavesSettingsSchedulesAlarmAndCloses() throws Exception {
		MainActivity activity = launch(app).get();
		activity.imageGroup.check(R.id.radio3);
		activity.reactionGroup.check(R.id.multitouch);
		((EditText) activity.findViewById(R.id.editText1)).setText("4");
		((SeekBar) activity.findViewById(R.id.startDelay)).setProgress(5);
		activity.gameModeBox.setChecked(true);
		// Taken before the click, so the alarm time minus now should be the 5 s delay, 5000 ms,
		// within one second.
		long now = System.currentTimeMillis();
		activity.findViewById(R.id.startService).performClick();

		SharedPreferences prefs = app.getSharedPreferences("BrokenScreen", Context.MODE_PRIVATE);
		// Image and reaction choices are stored as view ids, the count and delay as numbers, and
		// both mode boxes as 0 or 1.
		assertEquals(R.id.radio3, prefs.getInt("image", -1));
		assertEquals(R.id.multitouch, prefs.getInt("reaction", -1));
		assertEquals(4, prefs.getInt("clicks", -1));
		assertEquals(5, prefs.getInt("delay", -1));
		assertEquals(0, prefs.getInt("livemode", -1));
		assertEquals(1, prefs.getInt("game", -1));
		// The first start in a test leaves runCount at 1.
		assertEquals(1, prefs.getInt("runCount", -1));
		assertTrue(activity.isFinishing());
		// Without live mode the service is not started now; instead an alarm is scheduled whose
		// PendingIntent targets DelayService.
		assertNull(shadowOf(app).getNextStartedService());
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		assertEquals(5000, alarm.triggerAtTime - now, 1000);
		assertEquals(DelayService.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void startInLiveModeStartsServiceAndCountsTheDaysRuns() throws Exception {
		MainActivity activity = launch(app).get();
		activity.liveModeBox.setChecked(true);
		((EditText) activity.findViewById(R.id.editText1)).setText("many");
		activity.findViewById(R.id.startService).performClick();
		assertEquals(DelayService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		SharedPreferences prefs = app.getSharedPreferences("BrokenScreen", Context.MODE_PRIVATE);
		assertEquals(0, prefs.getInt("clicks", -1));

		// Each launch-and-start adds one to runCount while the stored day stamp is unchanged.
		launch(app).get().findViewById(R.id.startService).performClick();
		assertEquals(2, prefs.getInt("runCount", -1));
		// Overwriting the stamp with an earlier day makes the next start reset runCount to 1
		// instead of counting on to 3.
		prefs.edit().putString("timestamp", "20000101").commit();
		launch(app).get().findViewById(R.id.startService).performClick();
		assertEquals(1, prefs.getInt("runCount", -1));
	}

	@Test
	public void privacyPolicyLoadsPageCountsAndOpensLinksAndCloses() throws Exception {
		MainActivity activity = launch(app).get();
		activity.findViewById(R.id.privacyPolicy).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		WebView web = (WebView) dialog.findViewById(R.id.myappsView2);
		// The dialog's WebView loads the policy page as soon as the dialog opens.
		assertEquals("http://policy.example/policy.html", shadowOf(web).getLastLoadedUrl());

		// A link clicked in the page is not loaded in the WebView: the client returns true, sends
		// an analytics event labelled with the link and starts a view intent for it.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://policy.example/contact"));
		// EasyTracker is a stub that logs each hit, so the event is checked through the log.
		assertTrue(logs("EasyTracker").get(0).contains("label=http://policy.example/contact"));
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(Uri.parse("http://policy.example/contact"), opened.getData());

		dialog.findViewById(R.id.closeOptions).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void ourAppsOpensWebStoreWithoutStoreAppAndPublisherPageWithIt() throws Exception {
		// When no store app resolves the market search, the button opens the web store page for
		// this app.
		launch(app).get().findViewById(R.id.ourapps).performClick();
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=eu.renvizo.brokenscreen"), web.getData());

		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.name = "StoreActivity";
		store.activityInfo.applicationInfo = new ApplicationInfo();
		store.activityInfo.applicationInfo.packageName = "com.android.vending";
		// Registering a store activity for the market search intent changes the outcome: the
		// button then opens that activity directly with the publisher search.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExamplePublisher")), store);
		launch(app).get().findViewById(R.id.ourapps).performClick();
		Intent market = shadowOf(app).getNextStartedActivity();
		assertEquals(new ComponentName("com.android.vending", "StoreActivity"), market.getComponent());
		assertEquals("market://search?q=pub:ExamplePublisher", market.getDataString());
	}

	@Test
	public void bannerIsRequestedAndStartWorksWithoutAd() throws Exception {
		MainActivity activity = launch(app).get();
		// The ad stub always reports no ad and the app logs that failure under this tag; start
		// must stay enabled all the same.
		assertTrue(logs("IntersititialMM").get(0).contains("no ad"));
		assertTrue(activity.findViewById(R.id.startService).isEnabled());
	}

	@Test
	public void startAndStopReportTheViewToAppIndexing() throws Exception {
		ActivityController<MainActivity> controller = launch(app);
		// Expects exactly four indexing calls in order: connect and start view during launch, then
		// end view and disconnect after pause and stop.
		controller.pause().stop();
		List<String> calls = logs("AppIndex");
		assertEquals(4, calls.size());
		assertEquals("connect", calls.get(0));
		assertTrue(calls.get(1).startsWith("start view http://schema.org/ViewAction Main Page"));
		assertTrue(calls.get(2).startsWith("end view http://schema.org/ViewAction Main Page"));
		assertEquals("disconnect", calls.get(3));
	}

	@Test
	public void hiddenPrizeOpensAdScreenWhichCloses() throws Exception {
		View prize = launch(app).get().findViewById(R.id.prized);
		// The prize view is gone, yet performClick still runs its listener, which opens
		// AdActivity.
		assertEquals(View.GONE, prize.getVisibility());
		prize.performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(AdActivity.class.getName(), intent.getComponent().getClassName());
		AdActivity ad = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
		ad.findViewById(R.id.closeOptions).performClick();
		assertTrue(ad.isFinishing());
	}
}
