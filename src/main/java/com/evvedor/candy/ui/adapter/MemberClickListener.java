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
        // All rows are refreshed before the selection is reported. getAdapterPosition returns -1
        // (NO_POSITION) if the item is no longer in the adapter.
        holder.adapter.notifyDataSetChanged();
        if (holder.adapter.listener != null)
            holder.adapter.listener.onMemberSelected(holder.getAdapterPosition());

    }
}
