/*
 * Handles a tap on the splash picture: it puts the picture's web URL under "url" and true under
 * "action" in a Bundle, then opens WebViewActivity with it.
 */
package com.evvedor.candy.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.evvedor.candy.net.model.HotPic;
import com.evvedor.candy.ui.activity.util.WebViewActivity;
import com.evvedor.candy.util.NavigationUtil;

class SplashPicClickListener implements View.OnClickListener {

    final SplashActivity activity;
    final HotPic pic;

    SplashPicClickListener(SplashActivity activity, HotPic pic) {
        this.activity = activity;
        this.pic = pic;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("url", pic.getWeb_url());
        bundle.putBoolean("action", true);
        NavigationUtil.launchActivity(activity, WebViewActivity.class, bundle);
        // The splash is finished right after the launch, so going back from the web page does not
        // return to it.
        activity.finish();
    }

}
