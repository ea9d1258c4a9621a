/*
 * A WebView that loads pages with JavaScript on and a bridge object registered under the name
 * "Candy". When it loads an https page on the app's own host, it adds the account name and stored
 * token to the address as query parameters. Every constructor runs the same settings setup, so the
 * settings hold however the view is inflated or built.
 */
package com.evvedor.candy.ui.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evvedor.candy.net.client.IJs;
import com.evvedor.candy.ui.CandiesApplication;
import com.evvedor.candy.util.UserPrefs;

public class AuthWebView extends WebView {
    public AuthWebView(Context context) {
        super(context);
        setupWebSettings();
    }

    public AuthWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupWebSettings();
    }

    public AuthWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupWebSettings();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AuthWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupWebSettings();
    }

    public AuthWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        setupWebSettings();
    }

    /**
     * Runs once per instance, right after the superclass constructor. The cast needs the view's
     * context to be an Activity; any other context throws ClassCastException while the view is
     * being built.
     */
    private void setupWebSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // The bridge is registered before any page loads, so scripts on the first page can already
        // reach it as "Candy".
        addJavascriptInterface(new IJs((Activity) getContext()), "Candy");
        settings.setAppCacheEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    @Override
    public void loadUrl(String url) {
        // A null address becomes empty, so Uri.parse and the scheme and host checks below never
        // see null; an empty address has no scheme and goes to the plain branch.
        if (url == null)
            url = "";
        Uri uri = Uri.parse(url);
        // Pages on the app's own site get the user's credentials appended, over https only
        if ("https".equals(uri.getScheme()) && uri.getHost() != null && uri.getHost().equals("m.sweetshop.example")) {
            // buildUpon keeps the path and any existing query, and appendQueryParameter encodes
            // the values it adds. Loading an address that already carries user_id or token adds a
            // second copy of each. Any other scheme, including http, and any other host falls
            // through to the unchanged load.
            Uri.Builder builder = uri.buildUpon();
            builder.appendQueryParameter("user_id", CandiesApplication.getInstance().getAccountName());
            builder.appendQueryParameter("token", UserPrefs.getInstance().getToken());
            super.loadUrl(builder.build().toString());
        } else {
            super.loadUrl(url);
        }
    }

}
