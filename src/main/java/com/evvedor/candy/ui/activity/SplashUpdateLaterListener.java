/*
 * Ignores the dialog and the button pressed; every click simply calls loginOrEnter on the splash
 * activity it was built with.
 */
package com.evvedor.candy.ui.activity;

import android.content.DialogInterface;

/**
 * Dialog button handler that continues into the app through loginOrEnter, whichever button was
 * pressed.
 */
class SplashUpdateLaterListener implements DialogInterface.OnClickListener {

    final SplashActivity activity;

    SplashUpdateLaterListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.loginOrEnter();
    }
}
