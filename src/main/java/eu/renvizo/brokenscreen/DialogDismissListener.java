/*
 * Handles dialog dismissal for the activity, but onDismiss is empty, so dismissing a dialog does
 * nothing here.
 */
package eu.renvizo.brokenscreen;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final MainActivity activity;

    DialogDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
