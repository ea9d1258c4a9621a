/*
 * Span click handler that opens the service agreement page in WebViewActivity. The page address
 * and title are passed in the launch Bundle under the keys url and title, and the activity is
 * started from the owner's current activity.
 */
package com.evvedor.candy.ui.fragment;

import android.os.Bundle;

import com.evvedor.candy.ui.activity.util.WebViewActivity;
import com.evvedor.candy.ui.widget.span.SmsCodeListener;
import com.evvedor.candy.ui.widget.span.SpanInfo;
import com.evvedor.candy.util.NavigationUtil;

/**
 * Opens the service agreement from the link at the end of RegistMobileFragment's notice.
 */
class LinkClickListener implements SmsCodeListener {
    final RegistMobileFragment owner;

    LinkClickListener(RegistMobileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSpanClick(SpanInfo span) {
        Bundle args = new Bundle();
        args.putString("url", "http://app.vendor.example/software");
        args.putString("title", "示例软件许服务协议");
        NavigationUtil.launchActivity(owner.getActivity(), WebViewActivity.class, args);
    }
}
