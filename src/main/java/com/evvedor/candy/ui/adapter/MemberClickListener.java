/*
 * Row click handler for MemberListAdapter that redraws the whole list, then reports the clicked
 * position to the adapter's MemberSelectListener.
 */
package com.evvedor.candy.ui.adapter;

import android.view.View;

class MemberClickListener implements View.OnClickListener {

    MemberViewHolder holder;
    MemberListAdapter adapter;

    MemberClickListener(MemberViewHolder viewHolder, MemberListAdapter memberListAdapter) {
        holder = viewHolder;
        adapter = memberListAdapter;
    }

    @Override
    public void onClick(View view) {
        // The position is read before the refresh, which marks every holder invalid (-1).
        int position = holder.getAdapterPosition();
        holder.adapter.notifyDataSetChanged();
        // No callback is made until a listener is set through setListener.
        if (holder.adapter.listener != null)
            holder.adapter.listener.onMemberSelected(position);

    }
}
