/*
 * Keeps the lecture activity's adapter in step with the media session. New metadata redraws the
 * list, and playback states record the duration and any real state change. Position events move
 * the progress bar, but only when they refer to this lecture's voice URL.
 */
package com.evvedor.candy.ui.activity.course;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

/** 媒体控制回调 */
class LectureMediaCallback extends MediaControllerCompat.Callback {

    LetureActivity activity;

    LectureMediaCallback(final LetureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMetadataChanged(final MediaMetadataCompat metadata) {
        super.onMetadataChanged(metadata);
        // Any metadata change redraws every row.
        activity.lectureAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlaybackStateChanged(final PlaybackStateCompat state) {
        super.onPlaybackStateChanged(state);

        // The duration is taken only when the extras are present and give a positive value, so a
        // missing or zero duration keeps the last one.
        if (state.getExtras() != null && state.getExtras().getInt(MediaMetadataCompat.METADATA_KEY_DURATION) > 0)
            activity.lectureAdapter.setDuration(state.getExtras().getInt(MediaMetadataCompat.METADATA_KEY_DURATION));

        // Buffering and a repeat of the stored state are ignored, so the list is redrawn only when
        // the playback state really changes.
        if (state.getState() == PlaybackStateCompat.STATE_BUFFERING || state.getState() == activity.playbackState)
            return;

        // Stored so that the next callback can tell whether the state has changed.
        activity.playbackState = state.getState();
        activity.lectureAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSessionEvent(final String event, final Bundle extras) {
        super.onSessionEvent(event, extras);

        if (!event.startsWith("CMD-POSITION"))
            return;

        // An event such as CMD-POSITION_123_4500 splits into the prefix, 123 and 4500, because the
        // prefix contains a hyphen and not an underscore.
        String arr[] = event.split("_");

        // The second field must equal the hash code of this lecture's voice URL, so position
        // events for other media are dropped.
        if (!TextUtils.equals(arr[1], String.valueOf(activity.lecture.getVoice_url().hashCode())))
            return;

        // The third field is parsed as an int, and updateProgress receives the raw position.
        int position = Integer.parseInt(arr[2]);
        activity.lectureAdapter.updateProgress(position);
    }
}
