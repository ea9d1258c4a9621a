/*
 * Caches the views of one price row so getView can rebind a recycled row without looking them up
 * again; position is rewritten on every bind.
 */
package com.evvedor.candy.ui.activity.schedule;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

class CoursePriceViewHolder {
    int position;
    TextView titleView;
    TextView priceView;
    CheckBox checkBox;
    LinearLayout iconContainer;
    final CoursePriceAdapter adapter;

    CoursePriceViewHolder(CoursePriceAdapter adapter) {
        this.adapter = adapter;
    }
}
