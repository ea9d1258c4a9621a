/*
 * Dialog button listener that finishes the FeedActivity it was built with, whichever button was
 * pressed, so closing the answer dialog also leaves the screen.
 */
package com.evvedor.candy.ui.activity.mine;

import android.content.DialogInterface;

/**
 * Closes the feedback screen once the server's answer has been read.
 */
class FeedExitListener implements DialogInterface.OnClickListener {

    final FeedActivity activity;

    FeedExitListener(FeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
