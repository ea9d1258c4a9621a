package com.evvedor.candy.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.b.a.f;
import com.evvedor.candy.util.TagLog;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Plays one media item through a single MediaPlayer. It tracks a PlaybackStateCompat state, audio
 * focus and a progress timer, and reports changes to the callback.
 */
public class LocalPlayback implements AudioManager.OnAudioFocusChangeListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener {
    static final String TAG = TagLog.tagOf(LocalPlayback.class);
    final MsService service;
    /**
     * Holds PlaybackStateCompat STATE_* values. ProgressUpdater also reads it, from the executor
     * thread.
     */
    int state;

    PlaybackCallback callback;
    /**
     * Volatile because ProgressUpdater reads it from the executor thread.
     */
    volatile String currentMediaId;

    private MediaPlayer mediaPlayer;
    private ScheduledFuture<?> progressTask;
    private final AudioManager audioManager;
    // 0: no focus and can't duck, 1: no focus but can duck, 2: focused
    private int audioFocus = 0;
    /**
     * Last known or requested position in milliseconds. It stands in for the position while no
     * player exists and is the target when resuming.
     */
    private volatile int seekPosition;
    /**
     * Set when playback is wanted but has not started yet. configMediaPlayerState consumes it.
     */
    private boolean pendingPlay;
    private final WifiManager.WifiLock wifiLock;
    /**
     * Guards against registering twice or unregistering a receiver that is not registered, which
     * throws.
     */
    private volatile boolean receiverRegistered;
    private final IntentFilter noisyIntentFilter = new IntentFilter(
            AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    private final BroadcastReceiver noisyReceiver = new NoisyReceiver(this);
    private final Runnable progressUpdater = new ProgressUpdater(this);
    /**
     * A single thread, so progress ticks never overlap each other.
     */
    private final ScheduledExecutorService executor = Executors
            .newSingleThreadScheduledExecutor();

    public LocalPlayback(MsService service) {
        this.service = service;
        audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
        wifiLock = ((WifiManager) service.getSystemService(Context.WIFI_SERVICE))
                .createWifiLock(WifiManager.WIFI_MODE_FULL, "uAmp_lock");
    }

    /**
     * Passing false keeps the player, so a paused item can resume without preparing again.
     */
    private void relaxResources(boolean releaseMediaPlayer) {
        TagLog.logDebug(TAG, "relaxResources. releaseMediaPlayer=", releaseMediaPlayer);

        // stop being a foreground service
        service.stopForeground(true);

        // stop and release the Media Player, if it's available
        if (releaseMediaPlayer && mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // we can also release the Wifi lock, if we're holding it
        if (wifiLock.isHeld())
            wifiLock.release();
    }

    /**
     * Cancels any earlier task first so only one timer runs. The first tick comes after 100 ms,
     * then one every 1000 ms. Nothing is scheduled once the executor is shut down.
     */
    private void scheduleProgressUpdate() {
        cancelProgressUpdate();
        if (!executor.isShutdown()) {
            // Execute runnable once in a second.
            progressTask = executor.scheduleAtFixedRate(progressUpdater, 100, 1000,
                    TimeUnit.MILLISECONDS);
        }
    }

    private void cancelProgressUpdate() {
        if (progressTask != null) {
            // false lets a tick that is already running finish instead of interrupting it.
            progressTask.cancel(false);
        }
    }

    private void tryToGetAudioFocus() {
        TagLog.logDebug(TAG, "tryToGetAudioFocus");
        // Requests focus only when it is not already held, so repeated play calls do not request
        // it twice.
        if (audioFocus != 2) {
            if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED ==
                    audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN)) {
                audioFocus = 2;
            }
        }
    }

    private void giveUpAudioFocus() {
        TagLog.logDebug(TAG, "giveUpAudioFocus");
        // Held or ducked focus is given up, so no later focus change reaches a released player.
        // The focus state drops to 0 only if the abandon request was granted.
        if (audioFocus != 0 &&
                AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this) ) {
            audioFocus = 0;
        }
    }
    /**
     * Applies the current focus state to the player. Lost focus pauses, ducking lowers the volume
     * to 0.2, full focus restores 1.0, and then a pending play resumes. The resulting state is
     * always reported to the callback.
     */
    private void configMediaPlayerState() {
        TagLog.logDebug(TAG, "configMediaPlayerState. mAudioFocus=", audioFocus);
        if (audioFocus == 0) {
            // If we don't have audio focus and can't duck, pause playback
            if (state == PlaybackStateCompat.STATE_PLAYING) {
                pause();
            }
        } else {  // we have audio focus or may duck:
            if (audioFocus == 1) {
                mediaPlayer.setVolume(0.2f, 0.2f); // we'll be relatively quiet
            } else {
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(1.0f, 1.0f); // we can be loud again
                }
            }
            // If we were playing when we lost focus, we need to resume playing.
            if (pendingPlay) {
                if (mediaPlayer != null &&
                        !mediaPlayer.isPlaying()) {
                    TagLog.logDebug(TAG, "configMediaPlayerState startMediaPlayer. seeking to ",
                            seekPosition);
                    // If the player already sits at the wanted position, it starts at once.
                    // Otherwise it seeks, and onSeekComplete starts it on seeing STATE_BUFFERING.
                    if (seekPosition == mediaPlayer.getCurrentPosition()) {
                        mediaPlayer.start();
                        state = PlaybackStateCompat.STATE_PLAYING;
                    } else {
                        state = PlaybackStateCompat.STATE_BUFFERING;
                        mediaPlayer.seekTo(seekPosition);
                    }
                }
                // Cleared even when the player is missing or already playing, so each request is
                // consumed once.
                pendingPlay = false;
            }
        }
        if (callback != null) {
            callback.onStateChanged(state);
        }
    }

    /**
     * reset() returns an existing player to idle so a new data source can be set on it.
     */
    private void createMediaPlayerIfNeeded() {
        TagLog.logDebug(TAG, "createMediaPlayerIfNeeded. needed? ", mediaPlayer==null);
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();

            // Make sure the media player will acquire a wake-lock while
            // playing. If we don't do that, the CPU might go to sleep while we're playing,
            // which would cause audio to stop.
            mediaPlayer.setWakeMode(service.getApplicationContext(),
                    PowerManager.PARTIAL_WAKE_LOCK);

            // we want the media player to notify us when it's ready preparing,
            // and when it's done playing:
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
        } else {
            mediaPlayer.reset();
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        TagLog.logDebug(TAG, "onAudioFocusChange. focusChange=", focusChange);
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            // We have gained focus:
            audioFocus = 2;
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS ||
                focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
                focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            // We have lost focus. If we can duck (low playback volume), we can keep playing.
            // Otherwise, we need to pause the playback.
            boolean canDuck = focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK;
            // A transient loss that allows ducking maps to 1; every other loss maps to 0.
            audioFocus = canDuck ? 1 : 0;

            // If we are playing, we need to reset media player by calling configMediaPlayerState
            // with audioFocus properly set.
            if (state == PlaybackStateCompat.STATE_PLAYING && !canDuck) {
                // If we don't have audio focus and can't duck, we save the information that
                // we were playing, so that we can resume playback once we get the focus back.
                pendingPlay = true;
            }
        } else {
            TagLog.logError(TAG, "onAudioFocusChange: Ignoring unsupported focusChange: ",
                    focusChange);
        }
        // Runs for every change, ignored ones included, so the player always matches audioFocus.
        configMediaPlayerState();
    }

    public void start() {

    }

    public void setState(int state) {
        this.state = state;
    }

    public void setCallback(PlaybackCallback callback) {
        this.callback = callback;
    }

    /**
     * Called when the media file is ready for playback.
     *
     * @param mp the MediaPlayer that is ready for playback
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        TagLog.logDebug(TAG, "onPrepared from MediaPlayer");
        // The media player is done preparing. That means we can start playing.
        configMediaPlayerState();
    }

    /**
     * Called when media player is done playing current song.
     *
     * @see android.media.MediaPlayer.OnCompletionListener
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        TagLog.logDebug(TAG, "onCompletion from MediaPlayer");
        if (callback != null) {
            callback.onCompletion();
        }
    }

    /**
     * Called when media player has finished seeking.
     *
     * @see android.media.MediaPlayer.OnSeekCompleteListener
     */
    @Override
    public void onSeekComplete(MediaPlayer player) {
        TagLog.logDebug(TAG, "onSeekComplete from MediaPlayer:", player.getCurrentPosition());
        // Records where the seek ended, so a later resume compares against this position.
        seekPosition = player.getCurrentPosition();
        // BUFFERING here means the seek was part of a start request; only then does the player
        // start.
        if (state == PlaybackStateCompat.STATE_BUFFERING) {
            mediaPlayer.start();
            state = PlaybackStateCompat.STATE_PLAYING;
        }
        scheduleProgressUpdate();
        if (callback != null) {
            callback.onStateChanged(state);
        }
    }

    /**
     * @see android.media.MediaPlayer.OnErrorListener
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        TagLog.logError(TAG, "Media player error: what=" + what + ", extra=" + extra);
        if (callback != null) {
            callback.onError("MediaPlayer error " + what +
                    " (" + extra + ")");
        }
        // Returning true keeps MediaPlayer from also calling onCompletion for this error.
        return true; // true indicates we handled the error
    }

    private void registerNoisyReceiver() {
        // Registering the same receiver twice is avoided through receiverRegistered.
        if (! receiverRegistered) {
            service.registerReceiver(noisyReceiver, noisyIntentFilter);
            receiverRegistered = true;
        }
    }

    private void unregisterNoisyReceiver() {
        if (receiverRegistered) {
            service.unregisterReceiver(noisyReceiver);
            receiverRegistered = false;
        }

    }

    /**
     * Starts or resumes mediaId. A paused, unchanged item with an existing player resumes in
     * place. Anything else rebuilds the player and prepares it asynchronously, and playback then
     * starts from onPrepared.
     */
    public void play(String mediaId, boolean autoPlay) {
        pendingPlay = true;  // The desired state
        // Get the audio focus.
        tryToGetAudioFocus();

        // register BECOME_NOISY BroadcastReceiver
        registerNoisyReceiver();

        // TextUtils.equals treats two nulls as equal.
        boolean mediaChanged = !TextUtils.equals(mediaId, currentMediaId);
        // A new item or a stopped state restarts from position 0.
        if (mediaChanged || state == PlaybackStateCompat.STATE_STOPPED) {
            seekPosition = 0;
            currentMediaId = mediaId;
        }

        if (state == PlaybackStateCompat.STATE_PAUSED && !mediaChanged && mediaPlayer != null) {
            configMediaPlayerState();
        } else {
            // Set before teardown so nothing treats the old player as playing.
            state = PlaybackStateCompat.STATE_STOPPED;
            relaxResources(false); // release everything except MediaPlayer, call stopForeground().

            try {
                createMediaPlayerIfNeeded();

                // onPrepared will see pendingPlay true and either start at once or seek to
                // seekPosition first.
                state = PlaybackStateCompat.STATE_BUFFERING;

                // Set the stream type
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                // Resolve the data source through the proxy
                f proxyServer = getProvider(autoPlay);
                proxyServer.a(mediaId);
                mediaPlayer.setDataSource(proxyServer.a(mediaId));

                // Starts preparing the music; the call returns immediately, while the music is
                // prepared in a separate thread. When the music is ready,
                // MediaPlayer.OnPreparedListener.onPrepared() will be called.
                mediaPlayer.prepareAsync();

                // If we are streaming from the Internet, we want to hold a
                // Wifi lock, which prevents the Wifi radio from going to
                // sleep while the song is playing.
                wifiLock.acquire();
            } catch (IOException ex) {
                TagLog.logErrorWithCause(TAG, ex, "Exception playing song");
                if (callback != null) {
                    callback.onError(ex.getMessage());
                }
            }
        }
        // Runs after both branches. Ticks report 0 until the state is playing or paused.
        scheduleProgressUpdate();
    }

    /**
     * stopService only decides whether the callback hears STATE_STOPPED. Resources are released
     * either way.
     */
    public void stop(boolean stopService) {
        state = PlaybackStateCompat.STATE_STOPPED;
        // let go of all resources...
        cancelProgressUpdate();
        if (stopService) {
            if (callback != null) {
                callback.onStateChanged(state);
            }
        }

        // release all resources...
        seekPosition = getCurrentPosition();
        giveUpAudioFocus();
        unregisterNoisyReceiver();
        relaxResources(true);

        if (wifiLock.isHeld()) wifiLock.release();
    }

    public int getState() {
        return state;
    }

    /**
     * true gives the plain proxy; false gives the encrypted one.
     */
    public f getProvider(boolean autoPlay) {
        f proxyServer;
        if (autoPlay) {
            proxyServer = CandiesApplication.getPlainProxy(service);
        } else {
            proxyServer = CandiesApplication.getEncryptedProxy(service);
        }
        return proxyServer;
    }

    public void seekTo(int position) {
        TagLog.logDebug(TAG, "seekTo called with ", position);
        // Without a player, only the stored position is updated.
        if (mediaPlayer == null) {
            // If we do not have a current media player, simply update the current position
            seekPosition = position;
        } else {
            // A playing player switches to BUFFERING so onSeekComplete restarts it. A paused one
            // stays paused after the seek.
            if (mediaPlayer.isPlaying()) {
                state = PlaybackStateCompat.STATE_BUFFERING;
            }
            // Progress ticks stop during the seek, and onSeekComplete schedules them again.
            cancelProgressUpdate();
            mediaPlayer.seekTo(position);
            if (callback != null) {
                callback.onStateChanged(state);
            }
        }
    }

    public boolean canSeek() {
        return true;
    }

    public boolean isPlaying() {
        // Counts a requested but not yet started play as playing, so a noisy event during
        // preparation still pauses.
        return pendingPlay || (mediaPlayer != null && mediaPlayer.isPlaying());
    }

    public int getCurrentPosition() {
        // Without a player, this returns the stored position.
        return mediaPlayer == null ? seekPosition : mediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        // 0 when there is no player.
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    /**
     * Always ends in STATE_PAUSED and notifies the callback, even if nothing was playing. Focus
     * and resources are given up only when leaving STATE_PLAYING.
     */
    public void pause() {
        cancelProgressUpdate();
        if (state == PlaybackStateCompat.STATE_PLAYING) {
            // Pause media player and cancel the 'foreground service' state.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                // Saved so a later resume can tell whether a seek is needed.
                seekPosition = mediaPlayer.getCurrentPosition();
            }
            // while paused, retain the MediaPlayer but give up audio focus
            relaxResources(false);
            giveUpAudioFocus();
        }
        state = PlaybackStateCompat.STATE_PAUSED;
        if (callback != null) {
            callback.onStateChanged(state);
        }
        unregisterNoisyReceiver();
    }
}
