/*
 * Click handler created for each bound row that calls the LectureAdapter's listener with the
 * position fixed at creation. The position is not read again at tap time.
 */
package com.evvedor.candy.ui.adapter;

import android.view.View;

/**
 * Forwards a tap on the detail button, with the row position captured at bind time.
 */
class DetailClickListener implements View.OnClickListener {
    final LectureAdapter adapter;
    final int position;

    DetailClickListener(LectureAdapter lectureAdapter, int position) {
        adapter = lectureAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onDetailClicked(position);
    }
}
