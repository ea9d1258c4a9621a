/*
 * Redraws the music list when the playback state changes and turns position events for the current
 * track into a progress fraction for the adapter.
 */
package com.evvedor.candy.ui.activity.course;

import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

/** 回调 */
class MusicListMediaCallback extends MediaControllerCompat.Callback {

    MusicListActivity activity;

    MusicListMediaCallback(MusicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlaybackStateChanged(final PlaybackStateCompat state) {
        super.onPlaybackStateChanged(state);

        // The whole list is redrawn, so the row showing playback reflects the new state.
        activity.musicAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSessionEvent(final String event, final Bundle extras) {
        super.onSessionEvent(event, extras);

        if (!event.startsWith("CMD-POSITION"))
            return;

        String args[] = event.split("_");

        // The second field of the event must match the hash code of the current track's source, so
        // positions from other tracks are ignored.
        if (!TextUtils.equals(args[1], String.valueOf(activity.currentMusic.getSource().hashCode())))
            return;

        // The duration is scaled by 1000 to match the position's unit; for example, a duration of
        // 120 with a position of 30000 gives 0.25.
        float duration = activity.currentMusic.getDuration() * 1000;
        float currentPosition = Float.parseFloat(args[2]);
        activity.musicAdapter.setProgress(currentPosition / duration);
    }
}
