/*
 * Skip button handler. It goes to the main screen at once, without waiting for the ad timer or the
 * load steps.
 */
package com.evvedor.candy.ui.activity;

import android.view.View;

class SplashClickListener implements View.OnClickListener {

    SplashClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goToMain();
    }


    private final SplashActivity activity;
}
