/*
 * Copies the seek bar's position into the activity's delay field and updates its label text, so
 * both show the same whole-second value.
 */
package eu.renvizo.brokenscreen;

import android.widget.SeekBar;

class DelayBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivity activity;

    DelayBarChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        this.activity.delay = progress;
        // Example: progress 5 gives "Delay: 5 s.", whether the change came from the user or from
        // code.
        this.activity.delayDescription.setText(String.format("Delay: %d s.", progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
