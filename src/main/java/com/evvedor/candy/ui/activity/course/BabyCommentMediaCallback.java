package com.evvedor.candy.ui.activity.course;

import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

/** 回调 */
class BabyCommentMediaCallback extends MediaControllerCompat.Callback {

    ActivityBabyCommentActivity activity;

    BabyCommentMediaCallback(ActivityBabyCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlaybackStateChanged(final PlaybackStateCompat state) {
        super.onPlaybackStateChanged(state);
        activity.musicAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSessionEvent(final String event, final Bundle extras) {
        super.onSessionEvent(event, extras);
        if (!event.startsWith("CMD-POSITION"))
            return;

        String args[] = event.split("_");

        // No hash field is checked, so every position event drives the selected item. For
        // example, a duration of 30 and a position of 15000 give 0.5.
        float duration = activity.selectedItem.getDuration() * 1000;
        float currentPosition = Float.parseFloat(args[2]);
        activity.musicAdapter.setProgress(currentPosition / duration);
    }
}
