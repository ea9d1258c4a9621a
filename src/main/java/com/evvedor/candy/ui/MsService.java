/*
 * Media browser service that owns a MediaSessionCompat and a LocalPlayback player and keeps the
 * session's metadata and playback state in step with the player's callbacks. playMedia starts the
 * service on first use so that it outlives bound clients. pause, stop and onStartCommand arm a
 * 30-second ServiceStopHandler timer that stops the service if the player is then idle. The
 * started flag, shared with ServiceStopHandler, records whether startService has been issued since
 * the last stop. onCreate builds the player and the session, which the other methods then rely on.
 */
package com.evvedor.candy.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.evvedor.candy.receiver.RemoteReceiver;

import java.util.List;

public class MsService extends MediaBrowserServiceCompat implements PlaybackCallback {
    private final ServiceStopHandler handler = new ServiceStopHandler(this);
    private MediaSessionCompat session;
    LocalPlayback player;
    String mediaId;
    boolean autoPlay = true;

    /**
     * Cancels any pending idle stop before playing, so a timer armed by an earlier pause cannot
     * end the service mid-playback.
     */
    void playMedia(String mediaId, boolean autoPlay) {
        MediaMetadataCompat metadata = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId).build();
        session.setMetadata(metadata);
        handler.removeCallbacksAndMessages(null);
        // startService is issued only once per run. stop and ServiceStopHandler reset started, so
        // the next play starts the service again.
        if (!started) {
            startService(new Intent(getApplicationContext(), MsService.class));
            started = true;
        }
        this.mediaId = mediaId;
        this.autoPlay = autoPlay;
        player.play(mediaId, autoPlay);
    }

    boolean started;

    /**
     * Arms a 30,000 ms timer. If the player is still not playing when it fires, ServiceStopHandler
     * stops the service.
     */
    final void pause() {
        player.pause();
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(0, 30 * 1000);
    }

    /**
     * Stops the player, clears the session metadata and stops the service at once. It still arms
     * the idle timer, and onDestroy clears that timer again right after calling this.
     */
    final void stop(String errorMsg) {
        player.stop(true);
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(0, 30 * 1000);
        session.setMetadata(null);
        stopSelf();
        started = false;
    }


    /**
     * PLAY and PLAY_FROM_MEDIA_ID are always offered, and PAUSE is added only while playing. For
     * example, an idle player gets just the two play actions.
     */
    private long getPlaybackActions() {
        long actions = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID;
        if (player.isPlaying()) {
            actions = actions | PlaybackStateCompat.ACTION_PAUSE;
        }
        return actions;
    }

    /**
     * Position and duration come from the player only when it can seek; otherwise the position is
     * PLAYBACK_POSITION_UNKNOWN and the duration extra is 0. A non-null error replaces the
     * player's state with STATE_ERROR. The state is stamped with elapsedRealtime at speed 1.0.
     */
    private void updatePlaybackState(String error) {
        long position = PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN;
        int duration = 0;
        if (player != null && player.canSeek()) {
            position = player.getCurrentPosition();
            duration = player.getDuration();
        }
        //noinspection ResourceType
        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder().setActions(getPlaybackActions());

        android.os.Bundle bundle = new android.os.Bundle();
        // Duration travels in the extras bundle under the metadata duration key, because
        // PlaybackStateCompat has no duration field.
        bundle.putInt(MediaMetadataCompat.METADATA_KEY_DURATION, duration);
        stateBuilder.setExtras(bundle);

        int state = player.getState();

        if (error != null) {
            stateBuilder.setErrorMessage(error);
            state = PlaybackStateCompat.STATE_ERROR;
        }
        stateBuilder.setState(state, position, 1.0f, SystemClock.elapsedRealtime());

        session.setPlaybackState(stateBuilder.build());

    }

    @Override
    public void onCompletion() {
        // Finishing a track stops the service rather than only pausing it.
        stop(null);
    }

    @Override
    public void onStateChanged(int state) {
        updatePlaybackState(null);
    }

    @Override
    public void onError(String error) {
        updatePlaybackState(error);
    }

    @Override
    public void onProgress(String mediaId, int position) {
        // Progress goes out as a session event whose name encodes the id's hash and the position,
        // with no extras. For example, id "a" (hashCode 97) at 1500 becomes
        // "CMD-POSITION_97_1500".
        session.sendSessionEvent("CMD-POSITION_" + mediaId.hashCode() + "_" + position, null);
    }

    /**
     * The player is set up before the session exists. The session routes media buttons to
     * RemoteReceiver, which starts this service on play/pause, and its token is published to
     * browser clients.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        player = new LocalPlayback(this);
        player.setState(PlaybackStateCompat.STATE_NONE);
        player.setCallback(this);
        player.start();
        ComponentName mediaButtonReceiver = new ComponentName(getPackageName(),
                RemoteReceiver.class.getName());
        session = new MediaSessionCompat(this, "MusicService", mediaButtonReceiver, null);
        session.setCallback(new MediaSessionCallback(this));
        setSessionToken(session.getSessionToken());
    }

    @Override
    public void onDestroy() {
        // stop arms a new timer, so the handler is cleared again right after, leaving no message
        // that points at a destroyed service.
        stop(null);
        handler.removeCallbacksAndMessages(null);
        session.release();
    }

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        // Every client is accepted with the same root id and no extras.
        return new BrowserRoot("aa", null);
    }

    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            String command = intent.getStringExtra("CMD_NAME");
            // Only the ACTION_CMD action with CMD_PAUSE does anything, and only while the player
            // is playing. Any other start intent, including the one from RemoteReceiver, just
            // re-arms the idle timer below.
            if ("com.example.android.uamp.ACTION_CMD".equals(action)) {
                if ("CMD_PAUSE".equals(command)) {
                    if (player != null && player.isPlaying()) {
                        pause();
                    }
                }
            }
        }
        // Reset the delay handler to enqueue a message to stop the service if nothing is playing.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(0, 30 * 1000);
        // START_STICKY asks the system to recreate the service after it is killed and to deliver a
        // null intent, which the null check above handles.
        return START_STICKY;
    }
}
