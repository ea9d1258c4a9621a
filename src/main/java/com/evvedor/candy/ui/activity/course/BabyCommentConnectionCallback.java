/*
 * Once the media browser connects, passes its session token to the baby comment activity so the
 * activity can set up its media controller.
 */
package com.evvedor.candy.ui.activity.course;

import android.support.v4.media.MediaBrowserCompat;

/** 连接完成回调 */
class BabyCommentConnectionCallback extends MediaBrowserCompat.ConnectionCallback {

    ActivityBabyCommentActivity activity;

    BabyCommentConnectionCallback(ActivityBabyCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnected() {
        // The token is read from the activity's browser only now, after the connection is
        // reported.
        activity.connectMediaController(activity.mediaBrowser.getSessionToken());
    }
}
