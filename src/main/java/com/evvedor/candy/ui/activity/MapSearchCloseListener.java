/*
 * Returning true consumes the close event, so the SearchView keeps its text and stays open instead
 * of collapsing.
 */
package com.evvedor.candy.ui.activity;

import android.support.v7.widget.SearchView;

class MapSearchCloseListener implements SearchView.OnCloseListener {

    MapSearchCloseListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClose() {
        return true;
    }

    final MapActivity activity;
}
