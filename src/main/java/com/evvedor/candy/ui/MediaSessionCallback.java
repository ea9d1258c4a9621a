/*
 * Passes media session commands (play, play by id, pause, seek and stop) to the owning MsService,
 * each after calling the superclass handler. Play by id works out the source flag from its extras.
 * Plain play reuses the id and flag kept on the service.
 */
package com.evvedor.candy.ui;

import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;

final class MediaSessionCallback extends MediaSessionCompat.Callback {
    final MsService service;

    MediaSessionCallback(MsService service) {
        this.service = service;
    }

    @Override
    public void onPlay() {
        super.onPlay();
        service.playMedia(service.mediaId, service.autoPlay);
    }

    @Override
    public void onPlayFromMediaId(String mediaId, Bundle extras) {
        super.onPlayFromMediaId(mediaId, extras);
        boolean autoPlay = true;
        if (extras != null) {
            // autoPlay is false only when the extras hold "type" equal to 1. A missing key reads
            // as 0 and gives true, as do null extras. Example: type 1 gives false, type 2 gives
            // true.
            autoPlay = extras.getInt("type", 0) != 1 ? true : false;
        }
        service.playMedia(mediaId, autoPlay);
    }

    @Override
    public void onPause() {
        super.onPause();
        service.pause();
    }

    @Override
    public void onSeekTo(long position) {
        super.onSeekTo(position);
        // The session's long position is cast to int to match LocalPlayback.seekTo.
        service.player.seekTo((int)position);
    }

    @Override
    public void onStop() {
        super.onStop();
        service.stop(null);
    }
}
