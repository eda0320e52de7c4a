/*
 * Intercepts each link the WebView would follow, logs an analytics event carrying the URL, then
 * opens the URL in another app via an ACTION_VIEW intent started from the owning activity with
 * request code 1001.
 */
package eu.renvizo.brokenscreen;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class MyWebViewClient extends WebViewClient {

	private EasyTracker easyTracker;
	private MainActivity cont;

	public MyWebViewClient(MainActivity cont) {
		easyTracker = EasyTracker.getInstance(cont);		
		this.cont = cont;
	}
	
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
    	easyTracker.send(MapBuilder.createEvent("link_pressed", "broken_display", url, null).build());
        Intent myIntent = new Intent(Intent.ACTION_VIEW);
        myIntent.setData(Uri.parse(url));
        cont.startActivityForResult(myIntent,1001);
        // Returning true stops the WebView from loading the URL itself, so the page stays put.
        return true;     
    }
}
