/*
 * Date strip adapter for the schedule page. Each cell shows a weekday name and the day of the
 * month for one ScheduleTime, with a background marking days that have a course. Cells are
 * recycled, and a ScheduleTimeViewHolder kept in each view's tag holds its labels.
 */
package com.evvedor.candy.ui.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.model.ScheduleTime;
import com.evvedor.candy.ui.adapter.FilterableAdapter;

import java.util.Calendar;
import java.util.Locale;

class ScheduleTimeAdapter extends FilterableAdapter<ScheduleTime> {
    final ScheduleFragment fragment;

    public ScheduleTimeAdapter(ScheduleFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScheduleTimeViewHolder holder;
        // A cell is inflated only when no recycled view is offered. Otherwise the holder in its
        // tag supplies the labels without new lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.schedule_time_item, parent, false);
            holder = new ScheduleTimeViewHolder(this);
            holder.weekLabel = (TextView) convertView.findViewById(R.id.text_week);
            holder.dayLabel = (TextView) convertView.findViewById(R.id.text_day);
            convertView.setTag(holder);
        } else {
            holder = (ScheduleTimeViewHolder) convertView.getTag();
        }

        ScheduleTime scheduleTime = getItem(position);
        Calendar calendar = Calendar.getInstance();
        // The date is taken as seconds and turned into milliseconds. Using 1000L keeps the product
        // in long, so 1500000000 becomes 1500000000000 without overflow. The date is read in the
        // device's default time zone.
        calendar.setTimeInMillis(scheduleTime.getDate_time() * 1000L);
        // The short weekday name is always Chinese, whatever the device locale, and the day number
        // is not padded.
        holder.weekLabel.setText(calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.CHINESE));
        holder.dayLabel.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        // Only has_course equal to 1 gets the marker. Any other value sets a transparent
        // background, which also clears the marker left on a recycled cell.
        if (scheduleTime.getHas_course() == 1) {
            holder.dayLabel.setBackgroundResource(R.drawable.bg_schedule);
        } else {
            holder.dayLabel.setBackgroundResource(R.color.transparent);
        }
        return convertView;
    }
}
