/*
 * Holds the views of one course row. CourseAdapter.getView fills it and keeps it as the row's tag
 * for reuse.
 */
package com.evvedor.candy.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class CourseViewHolder {

    final CourseAdapter adapter;

    TextView title;
    TextView extra;
    ImageView cover;

    TextView age;
    protected CourseViewHolder(CourseAdapter adapter) {
        this.adapter = adapter;
    }
}
