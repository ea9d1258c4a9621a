/*
 * Holds one score row's avatar, name and sub-score views, stored as the row tag, plus the
 * ScoreAdapter that created it.
 */
package com.evvedor.candy.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.evvedor.candy.ui.widget.LinearLayoutForListView;

public class ScoreViewHolder {
    final ScoreAdapter owner;
    ImageView image;
    TextView name;
    LinearLayoutForListView subScores;

    protected ScoreViewHolder(ScoreAdapter adapter) {
        owner = adapter;
    }
}
