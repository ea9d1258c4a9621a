/*
 * Holds the label and image views of one cell in the picture grid, so the cell can be rebound
 * without looking the views up again.
 */
package com.evvedor.candy.ui.activity.course;

import android.widget.ImageView;
import android.widget.TextView;

class PicViewHolder {

    PicGridAdapter adapter;
    TextView labelView;
    ImageView imageView;

    PicViewHolder(PicGridAdapter adapter) {
        this.adapter = adapter;
    }
}
