/*
 * Looks up every view of one lecture row by id once, when LectureAdapter creates the row. The
 * adapter keeps the holder as the row's tag, rebinds its views on reuse, and compares holders by
 * identity to decide which row receives playback progress.
 */
package com.evvedor.candy.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.ui.widget.ButtonCompat;
import com.evvedor.candy.ui.widget.RoundImageView;

public class LectureViewHolder {

    RoundImageView cover;
    ImageView playButton;
    SeekBar progressBar;
    TextView currentTimeText;
    TextView durationText;
    TextView titleText;
    TextView descText;
    TextView guestNameText;
    TextView guestDescText;
    ImageView guestAvatar;
    ButtonCompat detailButton;
    TextView dateText;

    final LectureAdapter owner;

    public LectureViewHolder(LectureAdapter lectureAdapter, View view) {
        owner = lectureAdapter;
        cover = (RoundImageView) view.findViewById(R.id.cover);
        playButton = (ImageView) view.findViewById(R.id.play);
        dateText = (TextView) view.findViewById(R.id.date);
        // The seek bar gets a new SeekListener on each bind of a playable lecture, and the
        // adapter's progress updates move it while its row shows the playing lecture.
        progressBar = (SeekBar) view.findViewById(R.id.progress_bar);
        currentTimeText = (TextView) view.findViewById(R.id.current_time);
        durationText = (TextView) view.findViewById(R.id.duration);
        titleText = (TextView) view.findViewById(R.id.lecture_title);
        descText = (TextView) view.findViewById(R.id.desc);
        guestNameText = (TextView) view.findViewById(R.id.name);
        guestDescText = (TextView) view.findViewById(R.id.guest_desc);
        guestAvatar = (ImageView) view.findViewById(R.id.avatar);
        detailButton = (ButtonCompat) view.findViewById(R.id.detail);
    }
}
