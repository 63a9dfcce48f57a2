/*
 * Routes link taps inside a WebView: a mailto: link is handed to an email app through the hosting
 * activity, and any other URL is loaded in the same WebView.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

public class ActivityWebViewClient extends WebViewClient {

    /**
     * A weak reference, so this client does not keep the activity alive on its own.
     */
    private final WeakReference<Activity> activityRef;

    public ActivityWebViewClient(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("mailto:")) {
            Activity activity = activityRef.get();
            activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
        } else {
            view.loadUrl(url);
        }
        // Returning true tells the WebView that the load was handled here.
        return true;
    }

}
