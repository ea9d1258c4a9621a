package com.evvedor.candy.ui.adapter;

/**
 * Marks the owner of a ScheduleAdapter (the screen listing the schedules).
 */
public interface ScheduleAdapterListener {
}
