/*
 * Schedule row view that ScheduleAdapter creates with itself as the owner. bind hands the schedule
 * to the inherited bindSchedule.
 */
package com.evvedor.candy.ui.adapter;

import android.content.Context;

import com.evvedor.candy.net.model.Schedule;
import com.evvedor.candy.ui.widget.ScheduleView;

/**
 * Schedule row of ScheduleAdapter: a ScheduleView bound through {@link #bind(Schedule)}.
 */
class ScheduleItemView extends ScheduleView {

    final ScheduleAdapter adapter;

    ScheduleItemView(ScheduleAdapter adapter, Context context) {
        super(context);
        this.adapter = adapter;
    }

    void bind(Schedule schedule) {
        bindSchedule(schedule);
    }
}
