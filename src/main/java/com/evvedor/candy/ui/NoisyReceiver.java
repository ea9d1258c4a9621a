/*
 * Reacts to the system's audio-becoming-noisy broadcast, such as unplugged headphones. If playback
 * reports it is playing, it sends a pause command intent to MsService. LocalPlayback registers it
 * while playing and unregisters it on pause and stop.
 */
package com.evvedor.candy.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.evvedor.candy.util.TagLog;

class NoisyReceiver extends BroadcastReceiver {
    final LocalPlayback playback;

    NoisyReceiver(LocalPlayback playback) {
        this.playback = playback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            TagLog.logDebug(LocalPlayback.TAG, "Headphones disconnected.");
            // isPlaying also counts a pending play, so a track that is still preparing gets paused
            // too.
            if (playback.isPlaying()) {
                Intent pauseIntent = new Intent(context, MsService.class);
                pauseIntent.setAction("com.example.android.uamp.ACTION_CMD");
                pauseIntent.putExtra("CMD_NAME", "CMD_PAUSE");
                playback.service.startService(pauseIntent);
            }
        }
    }
}
