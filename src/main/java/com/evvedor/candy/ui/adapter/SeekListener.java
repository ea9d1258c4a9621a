/*
 * Seek bar listener for a lecture row that forwards changes, with the position captured at bind
 * time, to the adapter's LectureListener.
 */
package com.evvedor.candy.ui.adapter;

import android.widget.SeekBar;

class SeekListener implements SeekBar.OnSeekBarChangeListener {

    final LectureAdapter adapter;
    final int position;

    SeekListener(LectureAdapter lectureAdapter, int position) {
        this.adapter = lectureAdapter;
        this.position = position;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
            // Only user drags are forwarded; progress that the adapter sets during playback is not
            // sent back.
            if (fromUser) {
                adapter.listener.onSeekChanged(position, i);
            }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
