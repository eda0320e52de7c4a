/*
 * Start button handler. It reads the chosen image, reaction, click count and delay plus both mode
 * boxes from MainActivity, and saves them to the BrokenScreen prefs along with a per-day run
 * counter. Live mode then starts DelayService directly; otherwise it passes the delay to
 * DelayService.scheduleRestart. Either way the settings screen closes.
 */
package eu.renvizo.brokenscreen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

class StartButtonListener implements View.OnClickListener {
	final MainActivity activity;
	StartButtonListener(MainActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		
		int selectedImage = activity.imageGroup.getCheckedRadioButtonId();
		int selectedReaction = activity.reactionGroup.getCheckedRadioButtonId();
		
		int clicks = 0;
		
		try
		{
			// Integer.decode accepts forms such as 12, 0x0C or 014 (octal, also 12). Empty or
			// invalid text throws and leaves clicks at 0.
			clicks = Integer.decode(activity.clicksInput.getText().toString());
			
		}
		catch (Exception e)
		{}
			
		SharedPreferences privatePreferences = activity.getSharedPreferences("BrokenScreen",
				Context.MODE_PRIVATE);
		int runCount = privatePreferences.getInt("runCount", 0);
		String currentDate = new SimpleDateFormat("yyyyMMdd")
				.format(new Date());
		String recordedDate = privatePreferences.getString("timestamp", "");
		// A missing or different stored date gives a run count of 1; a second start on the same
		// day gives 2, a third 3.
		if (recordedDate.compareToIgnoreCase(currentDate) != 0) {
			runCount = 1;
		} else {
			runCount++;
		}
		
		SharedPreferences.Editor ed = privatePreferences.edit();
		ed.putBoolean("started", true);
		ed.putInt("runCount", runCount);
		ed.putString("timestamp", currentDate);		
		ed.putInt("clicks", clicks);
		ed.putInt("image", selectedImage);
		ed.putInt("delay", activity.delay);
		ed.putInt("reaction", selectedReaction);
		
		if(activity.liveModeBox.isChecked())
			ed.putInt("livemode", 1);
		else
			ed.putInt("livemode", 0);
		if(activity.gameModeBox.isChecked())
			ed.putInt("game", 1);
		else
			ed.putInt("game", 0);
		
		
		// commit writes before the service starts, so it reads the new values.
		ed.commit();
		if (activity.liveModeBox.isChecked())
		{
			Intent myIntent = new Intent(activity.getBaseContext(), DelayService.class);
			activity.startService(myIntent);
		}
		else
		{
			DelayService.scheduleRestart(activity, activity.delay,1);
		}
		activity.finish();

	}
}
