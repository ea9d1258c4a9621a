/*
 * Runnable that makes the splash activity's skip image visible, reading its skipImage field
 * directly.
 */
package com.evvedor.candy.ui.activity;

import android.view.View;

class SplashShowViewRunnable implements Runnable {

    final SplashActivity activity;

    SplashShowViewRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.skipImage.setVisibility(View.VISIBLE);
    }
}
