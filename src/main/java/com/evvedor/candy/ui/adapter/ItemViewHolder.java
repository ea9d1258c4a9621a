/*
 * Row holder that registers itself as its row's click listener. It reports each tap to the
 * BaseListAdapter's OnItemClickListener with the holder's current adapter position.
 */
package com.evvedor.candy.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row holder of a BaseListAdapter: a tap on the row goes to the adapter's OnItemClickListener.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    final BaseListAdapter<?> adapter;

    public ItemViewHolder(BaseListAdapter<?> adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        // The tap is ignored when there is no listener, when the holder has NO_POSITION (for
        // example while its row is being removed), or when the row's direct parent is not a
        // RecyclerView.
        if (adapter.onItemClickListener != null && position != RecyclerView.NO_POSITION
                && v.getParent() instanceof RecyclerView) {
            adapter.onItemClickListener.onClick((RecyclerView) v.getParent(), v, position);
        }
    }
}
