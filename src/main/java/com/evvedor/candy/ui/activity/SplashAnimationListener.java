/*
 * When the splash animation ends, this fires the SPLASH_INFO request with the splash activity as
 * both the second and third arguments, run through executeWithMode(1); start and repeat events do
 * nothing.
 */
package com.evvedor.candy.ui.activity;

import android.view.animation.Animation;

import com.evvedor.candy.net.ApiEndpoint;

class SplashAnimationListener implements Animation.AnimationListener {

    final SplashActivity activity;

    SplashAnimationListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ApiEndpoint.SPLASH_INFO.execute(null, activity, activity).executeWithMode(1);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
