/*
 * Supplies the member rows for LeaveActivity. A row is created as a LeaveMemberItemView only when
 * no recycled view is offered, and every row, new or reused, is rebound to the member at its
 * position through setBaby.
 */
package com.evvedor.candy.ui.activity.schedule;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evvedor.candy.net.model.Member;
import com.evvedor.candy.ui.adapter.FilterableAdapter;

class LeaveMemberAdapter extends FilterableAdapter<Member> {

    final LeaveActivity activity;

    public LeaveMemberAdapter(LeaveActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = new LeaveMemberItemView(activity, activity);

        LeaveMemberItemView itemView = (LeaveMemberItemView) convertView;
        itemView.setBaby(getItem(position));
        return convertView;
    }
}
