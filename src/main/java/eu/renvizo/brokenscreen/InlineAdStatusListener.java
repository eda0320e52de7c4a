/*
 * Tracks one inline ad for the activity: each SDK callback overwrites a single status string with
 * a short label, and click, load and failure events are also logged under one tag.
 */
package eu.renvizo.brokenscreen;

import android.util.Log;

import com.millennialmedia.InlineAd;

/**
 * Listens to InlineAd events and records the latest one.
 */
class InlineAdStatusListener implements InlineAd.InlineListener {
    final MainActivity activity;
    /**
     * Starts empty; every callback overwrites it, so only the latest event survives.
     */
    String adStatus;

    InlineAdStatusListener(MainActivity activity) {
        this.activity = activity;
        this.adStatus = "";
    }

    @Override
    public void onAdLeftApplication(InlineAd ad) {
        this.adStatus = "left";
    }

    @Override
    public void onClicked(InlineAd ad) {
        Log.i("IntersititialMM", "Inline Ad clicked.");
        this.adStatus = "clicked";
    }

    @Override
    public void onCollapsed(InlineAd ad) {
        // Collapse, expand and onResized all store "aa", so readers cannot tell them apart.
        this.adStatus = "aa";
    }

    @Override
    public void onExpanded(InlineAd ad) {
        this.adStatus = "aa";
    }

    @Override
    public void onRequestFailed(InlineAd ad, InlineAd.InlineErrorStatus status) {
        // Error details are only logged; adStatus keeps just "failed".
        Log.i("IntersititialMM", status.toString());
        this.adStatus = "failed";
    }

    @Override
    public void onRequestSucceeded(InlineAd ad) {
        Log.i("IntersititialMM", "Inline Ad loaded.");
        this.adStatus = "succedeed";
    }

    @Override
    public void onResize(InlineAd ad, int width, int height) {
        this.adStatus = "resize";
    }

    @Override
    public void onResized(InlineAd ad, int width, int height, boolean toOriginalSize) {
        this.adStatus = "aa";
    }
}
