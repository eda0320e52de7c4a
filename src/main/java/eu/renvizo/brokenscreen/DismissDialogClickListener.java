/*
 * Closes the activity's dialog registered under id 23 whenever the attached view is clicked.
 */
package eu.renvizo.brokenscreen;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final MainActivity activity;

    DismissDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.dismissDialog(23);
    }
}
