package com.evvedor.candy.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row tap of a {@link BaseListAdapter}.
 */
public interface OnItemClickListener {

    /**
     * @param position the row's position in the RecyclerView's adapter (a wrapping
     *                 HeaderAdapter's headers included)
     */
    void onClick(RecyclerView recyclerView, View view, int position);
}
