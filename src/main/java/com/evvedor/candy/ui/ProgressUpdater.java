/*
 * Runs on LocalPlayback's scheduled executor about once a second and reports the current media id
 * and position to the playback callback.
 */
package com.evvedor.candy.ui;

import android.support.v4.media.session.PlaybackStateCompat;

class ProgressUpdater implements Runnable {

    final LocalPlayback playback;

    ProgressUpdater (LocalPlayback playback) {
        this.playback = playback;
    }

    @Override
    public void run() {
        // Only the playing and paused states report the real position. Buffering, stopped and
        // every other state report 0.
        if (playback.state == PlaybackStateCompat.STATE_PLAYING ||
                playback.state == PlaybackStateCompat.STATE_PAUSED) {
            playback.callback.onProgress(playback.currentMediaId, playback.getCurrentPosition());
        } else {
            playback.callback.onProgress(playback.currentMediaId, 0);
        }
    }
}
