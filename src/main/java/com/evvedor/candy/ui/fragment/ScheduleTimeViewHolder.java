/*
 * Holds a date cell's two labels so ScheduleTimeAdapter can refill a recycled view without finding
 * them again.
 */
package com.evvedor.candy.ui.fragment;

import android.widget.TextView;

class ScheduleTimeViewHolder {
    final ScheduleTimeAdapter adapter;
    TextView weekLabel;
    TextView dayLabel;

    ScheduleTimeViewHolder(ScheduleTimeAdapter adapter) {
        this.adapter = adapter;
    }
}
