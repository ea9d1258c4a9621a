/*
 * Play-button handler for a lecture row that forwards to the adapter's LectureListener.
 */
package com.evvedor.candy.ui.adapter;

import android.view.View;

class PlayViewClickListener implements View.OnClickListener {
    final LectureAdapter adapter;
    final int position;
    final View view;

    PlayViewClickListener(LectureAdapter lectureAdapter, View view, int position) {
        this.adapter = lectureAdapter;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Passes the row view and the bind-time position, not the clicked button v.
        adapter.listener.onItemPlayClicked(view, position);
    }
}
