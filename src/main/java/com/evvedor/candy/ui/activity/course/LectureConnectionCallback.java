/*
 * Forwards a completed media browser connection to the lecture activity, together with the session
 * token.
 */
package com.evvedor.candy.ui.activity.course;

import android.support.v4.media.MediaBrowserCompat;

class LectureConnectionCallback extends MediaBrowserCompat.ConnectionCallback {

    LetureActivity activity;

    LectureConnectionCallback(LetureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnected() {
        // The token is read from the activity's browser after the connection is reported.
        activity.onConnected(activity.mediaBrowser.getSessionToken());
    }
}
