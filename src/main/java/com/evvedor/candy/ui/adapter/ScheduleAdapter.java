/*
 * Lists Schedule items with two row types: a null item is drawn as a section header row from
 * adapter_member_mine, and any other item as a ScheduleItemView bound to the schedule.
 */
package com.evvedor.candy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.model.Schedule;

import java.text.SimpleDateFormat;

public class ScheduleAdapter extends FilterableAdapter<Schedule> {

    private ScheduleAdapterListener listener;

    public ScheduleAdapter(Context context) {
        super(context);
    }

    public void setListener(ScheduleAdapterListener listener) {
        this.listener = listener;
    }
    SimpleDateFormat dateFormat = new SimpleDateFormat("yy/M/d");

    public int countItems() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 for the null header and 1 for schedules keeps ListView from handing a header row
        // to a schedule position or the reverse.
        return getItem(position) == null ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        Schedule schedule = getItem(i);
        // a null item stands for the leave section header
        if (schedule == null) {
            if (view == null) {
                view = inflater.inflate(R.layout.adapter_member_mine, viewGroup, false);
                TextView nameText = (TextView) view.findViewById(R.id.name);
                // The hint is set only when the header row is created; reused header rows keep it.
                nameText.setHint("请假课程");
            }
            View nameText = view.findViewById(R.id.name);
            // The header label is hidden at the last position; with 5 items, a null at index 4
            // shows no label.
            nameText.setVisibility(i == getCount() - 1 ? View.GONE : View.VISIBLE);
            return view;
        }

        if (view == null) {
            view = new ScheduleItemView(this, viewGroup.getContext());
        }

        ScheduleItemView scheduleItemView = (ScheduleItemView) view;
        scheduleItemView.bind(schedule);
        return view;
    }

}
