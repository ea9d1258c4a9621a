/*
 * Narrows HeaderFooterAdapter to headers only. Each addHeaderView triggers a full data-set change
 * through addHeader.
 */
package com.evvedor.candy.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A HeaderFooterAdapter used with header views only.
 */
public class HeaderAdapter extends HeaderFooterAdapter {

    public HeaderAdapter(RecyclerView.Adapter inner) {
        super(inner);
    }

    public void addHeaderView(View view) {
        addHeader(view);
    }
}
