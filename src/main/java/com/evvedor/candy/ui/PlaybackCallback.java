package com.evvedor.candy.ui;

/**
 * Receives playback events.
 */
public interface PlaybackCallback {
    /**
     * On current music completed.
     */
    void onCompletion();

    /**
     * on Playback status changed
     */
    void onStateChanged(int state);

    /**
     * @param error the error message
     */
    void onError(String error);

    /**
     * @param mediaId being currently played
     */
    void onProgress(String mediaId, int progress);
}
