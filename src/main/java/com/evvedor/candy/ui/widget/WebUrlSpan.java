/*
 * URL span that, when tapped, opens WebViewActivity with the span's URL under "url" and "action"
 * set to false.
 */
package com.evvedor.candy.ui.widget;

import android.os.Bundle;
import android.text.style.URLSpan;
import android.view.View;

import com.evvedor.candy.ui.activity.util.WebViewActivity;
import com.evvedor.candy.util.NavigationUtil;

/**
 * Applies a tap action to UrlSpans.
 */
class WebUrlSpan extends URLSpan
{
    final UrlTextView view;

    public WebUrlSpan(UrlTextView view, String url) {
        super(url);
        this.view = view;
    }

    @Override
    public void onClick(View ignored) {
        Bundle bundle = new Bundle();
        bundle.putString("url", getURL());
        bundle.putBoolean("action", false);
        NavigationUtil.launchActivity(view.getContext(), WebViewActivity.class,bundle);
    }
}
