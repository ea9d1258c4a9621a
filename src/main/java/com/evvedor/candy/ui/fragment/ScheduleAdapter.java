/*
 * Shows Schedule items in a RecyclerView where every row is a ScheduleView built with the owning
 * fragment's context. Binding passes the schedule at each position to bindSchedule.
 */
package com.evvedor.candy.ui.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.evvedor.candy.net.model.Schedule;
import com.evvedor.candy.ui.adapter.BaseListAdapter;
import com.evvedor.candy.ui.adapter.ItemViewHolder;
import com.evvedor.candy.ui.widget.ScheduleView;

class ScheduleAdapter extends BaseListAdapter<Schedule> {
    final ScheduleListFragment owner;

    public ScheduleAdapter(ScheduleListFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder wraps a ScheduleView for every view type.
        ScheduleView item = (ScheduleView) holder.itemView;
        item.bindSchedule(getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The owner's context is used rather than the parent's, and the same row type is made for
        // any viewType.
        return new ItemViewHolder(this, new ScheduleView(owner.getContext()));
    }
}
