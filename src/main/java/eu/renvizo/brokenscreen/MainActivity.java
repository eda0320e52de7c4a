/*
 * Settings screen for the prank. It wires a delay bar, image and reaction radio groups, a
 * click-count field and live and game mode boxes; StartButtonListener saves them to the
 * BrokenScreen prefs. On creation it also sets up the ad SDK and a banner in the reklama frame,
 * and stops a running DelayService when live mode was last saved. It shows the what's-new dialog
 * once, guarded by a stored flag. apiClient is built in onCreate and used in onStart and onStop.
 * Dialog ids 23, 123 and whatsNewDialogId select the privacy page, the store listing and the
 * release notes.
 */
package eu.renvizo.brokenscreen;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.millennialmedia.AppInfo;
import com.millennialmedia.InlineAd;
import com.millennialmedia.MMException;
import com.millennialmedia.MMLog;
import com.millennialmedia.MMSDK;
import com.millennialmedia.UserData;

import java.util.List;

public class MainActivity extends Activity {
	TextView delayDescription;
	RadioGroup imageGroup, reactionGroup;

	EditText clicksInput;
	/**
	 * Start delay chosen on the seek bar; StartButtonListener saves it under "delay". It stays 0
	 * until the bar changes it.
	 */
	int delay = 0;
	/**
	 * Id for the what's-new dialog, distinct from 23 and 123, the other ids onCreateDialog
	 * handles.
	 */
	public static int whatsNewDialogId = 999;
	CheckBox liveModeBox;
    CheckBox gameModeBox;
    View.OnClickListener startClickListener;
    private com.google.android.gms.common.api.q apiClient;
    
    /**
     * The start listener is created before onCreate runs, and onCreate attaches it to the start
     * button.
     */
    public MainActivity()
    {
		startClickListener= new StartButtonListener(this);    	
    }
	private AudioManager audioManager;

	private SoundPool soundPool;
		
	private void initAd() {
		loadInlineAd();

	}

	/**
	 * Looks up views, so it must run after setContentView. The start button is enabled before the
	 * ad request, so starting never waits on the ad. An MMException from creating or requesting
	 * the ad is caught and not reported.
	 */
	private void loadInlineAd()
	{
		FrameLayout fl = (FrameLayout) this.findViewById(R.id.reklama);
		
		View startButton = this.findViewById(R.id.startService);
		startButton.setEnabled(true);
		try {
			MMLog.setLogLevel(Log.VERBOSE);  // Enable logcat output.
			final InlineAd inlineAd = InlineAd.createInstance("YOUR_PLACEMENT_ID", fl);  // Create the ad.
			inlineAd.setListener(new InlineAdStatusListener(this));
			if (inlineAd != null) {
				InlineAd.InlineAdMetadata adMetadata = new InlineAd.InlineAdMetadata();
	        	 // A standard banner size is requested; the result goes to the
	        	 // InlineAdStatusListener set above.
	        	 adMetadata.setAdSize(InlineAd.AdSize.BANNER);
	        	 inlineAd.request(adMetadata);
	         }

		} catch (MMException e) {
			e.getMessage();
		}
	}
	public void showWhatsNew() {
		this.showDialog(whatsNewDialogId);
	}
    /**
     * Same scan as in GameScreenActivity: an exact class-name match against every running service.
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
    /**
     * Set true in onConfigurationChanged and reset in onPause.
     */
    private boolean configChanging=false;
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
      this.configChanging=true;
      super.onConfigurationChanged(newConfig);
    }
	/**
	 * SDK setup errors are only printed, so the screen still loads. setContentView must precede
	 * every findViewById below and initAd. If the last saved livemode is 1 and DelayService is
	 * running, opening this screen stops the service.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);	
       
        try {
        
        MMSDK.initialize(this.getApplication());
        AppInfo myAppInfo = new AppInfo();
        
        final UserData userData = new UserData();
        
        MMSDK.setUserData(userData);
            MMSDK.setAppInfo(myAppInfo);
             
        }
        catch (MMException e) {
            e.printStackTrace();
        }        setContentView(R.layout.main);

        gameModeBox = (CheckBox) this.findViewById(R.id.gamemode);
		
        delayDescription = (TextView) this.findViewById(R.id.delaydescription);

		SeekBar bar = (SeekBar) this.findViewById(R.id.startDelay);

		imageGroup = (RadioGroup) this.findViewById(R.id.selectedImage);
		reactionGroup = (RadioGroup) this.findViewById(R.id.reaction);

		clicksInput = (EditText) this.findViewById(R.id.editText1);
		
		liveModeBox = (CheckBox) this.findViewById(R.id.livemode);

		bar.setOnSeekBarChangeListener(new DelayBarChangeListener(this));
		 
    	audioManager = ((AudioManager) this
				.getSystemService(Activity.AUDIO_SERVICE));
		
    	this.soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC , 0);
    	
    	// The hardware volume keys then adjust the music stream, the same stream the sound pool
    	// plays on.
    	MainActivity.this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		initAd();
		
		prefs=getSharedPreferences("BrokenScreen", MODE_PRIVATE);
		
		int livemode = prefs.getInt("livemode", 0);
         
		if (livemode == 1 && isServiceRunning("eu.renvizo.brokenscreen.DelayService")) {			
			stopService(new Intent(this.getBaseContext(),
					DelayService.class));
		}

		View startButton = this.findViewById(R.id.startService);
		startButton.setOnClickListener(startClickListener);
		// commit writes synchronously, so the flag is stored before onCreate returns and later
		// launches skip the dialog.
		Boolean versionSeen = prefs.getBoolean("whatsnew1.6.0", false);
		if(! versionSeen)
		{
			this.showWhatsNew();
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("whatsnew1.6.0", true);
			editor.commit();
		}
		
		
		 
		 DialogDismissListener dismissListener = new DialogDismissListener(this);
		 
	        // Reads the started flag that StartButtonListener sets to true, then writes false, so
	        // only one onCreate sees each true value.
	        SharedPreferences privatePreferences = getSharedPreferences("BrokenScreen", MODE_PRIVATE);
	        boolean isFirst = privatePreferences.getBoolean("started", false);
	        Integer runCount = privatePreferences.getInt("runCount", 0);
	        SharedPreferences.Editor ed = privatePreferences.edit();
	        ed.putBoolean("started",false);
	        ed.commit();

			if(isFirst && runCount != 3 && (runCount<=4 || runCount>=8) && runCount >= 9)
			{
			}
			
	        View appsButton = this.findViewById(R.id.ourapps);
        	appsButton.setOnClickListener(new RateClickListener(this));
        	View policy=this.findViewById(R.id.privacyPolicy);
        	policy.setOnClickListener(new PrivacyClickListener(this));
        	
        	View prize=this.findViewById(R.id.prized);
        	prize.setOnClickListener(new PrizeClickListener(this));
        	// The prize button gets its listener but is hidden right away.
        	prize.setVisibility(View.GONE);
        	
        	
        	// apiClient must be built here, because onStart uses it and runs after onCreate.
        	apiClient = new com.google.android.gms.common.api.r(this).a(com.google.android.gms.a.d.a).b();
       
	}

     
	/**
	 * showDialog builds each id once through this method and reuses the result, so a branch runs
	 * only on the first request for its id. Each call returns a new Dialog, and an id that sets no
	 * content, including 123, returns an empty one.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = new Dialog(this);
		if (id == 23) {
			dialog.setContentView(R.layout.ads);
			View closeButton = dialog.findViewById(R.id.closeOptions);
			closeButton.setOnClickListener(new DismissDialogClickListener(this));

			WebView webView = (WebView) dialog.findViewById(R.id.myappsView2);
			webView.setWebViewClient(new MyWebViewClient(this));	
			
			// The privacy page loads inside the dialog's web view, which uses MyWebViewClient.
			webView.loadUrl("http://policy.example/policy.html");

			dialog.setTitle("Privacy policy");
		}
		// This id builds no dialog. It queries the activities for a store search link and, if the
		// Play Store package handles it, launches that component directly; otherwise it opens the
		// app's web listing.
		if (id == 123) {
			// The application context is not an activity, so every start from it needs NEW_TASK.
			Context context = getApplicationContext();
			
			Intent intent  = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExamplePublisher"));
			List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(
					intent, 0);
			
			Boolean marketPresent=false;
			
	        for(ResolveInfo rinfo : list) {
	        	if(rinfo.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
	        		
	        		ActivityInfo activity=rinfo.activityInfo;
	                ComponentName name= new ComponentName(activity.applicationInfo.packageName, activity.name);
	                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	                intent.setComponent(name);

	                context.startActivity(intent);
	                
	                marketPresent = true;
	                // Only the first Play Store entry is launched.
	                break;
	            }
	        }
			if (!marketPresent)
			{
				context.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id="
								+ context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}			
		}
		if (id == whatsNewDialogId) {
			dialog.setContentView(R.layout.whatsnew);
			View dialogPanel = dialog.findViewById(R.id.maindialog);
			
			
			// The dialog is at least as wide as the placeholder view as currently laid out.
			dialogPanel.setMinimumWidth(this.findViewById(R.id.placeholder).getWidth());
			
			View closeButton = dialog.findViewById(R.id.closeOptions);
			closeButton.setOnClickListener(new DismissWhatsNewClickListener(this));
			dialog.setTitle("What's new");
		}
		return dialog;
	}

	private SharedPreferences prefs;
	/**
	 * Clears the configuration-change flag each time the screen pauses.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		this.configChanging=false;
		
	}

	
	@Override
	protected void onResume() {
		super.onResume();

		
	}
	/**
	 * Pairs with onStop, which builds an identical view action and makes the matching calls in
	 * reverse order.
	 */
	@Override
	public void onStart() {
	    super.onStart();
	    apiClient.e();
	    com.google.android.gms.a.a viewAction =
	            com.google.android.gms.a.a.a("http://schema.org/ViewAction", "Main Page",
	            Uri.parse("http://host/path"),
	            Uri.parse("android-app://eu.renvizo.brokenscreen/http/host/path"));
	    com.google.android.gms.a.d.c.a(apiClient, viewAction);
	  }
	
	
	/**
	 * Releases the sound pool on each stop, then undoes onStart's calls in reverse order with an
	 * identical view action.
	 */
	@Override
	public void onStop() {
	     soundPool.release();
	    
	    super.onStop();

	   
	    com.google.android.gms.a.a viewAction =
	            com.google.android.gms.a.a.a("http://schema.org/ViewAction", "Main Page",
	            Uri.parse("http://host/path"),
	            Uri.parse("android-app://eu.renvizo.brokenscreen/http/host/path"));
	    com.google.android.gms.a.d.c.b(apiClient, viewAction);
	    apiClient.g();
	}
	
}
