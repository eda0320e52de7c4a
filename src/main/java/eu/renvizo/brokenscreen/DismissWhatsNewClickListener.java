/*
 * Click handler for MainActivity's managed what's-new dialog; Android's dismissDialog throws
 * unless the activity first showed a dialog with that id through showDialog.
 */
package eu.renvizo.brokenscreen;

import android.view.View;

class DismissWhatsNewClickListener implements View.OnClickListener {
    final MainActivity activity;

    DismissWhatsNewClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Closes whichever dialog MainActivity.whatsNewDialogId names, whatever view was clicked.
        this.activity.dismissDialog(MainActivity.whatsNewDialogId);
    }
}
