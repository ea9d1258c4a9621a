/*
 * Cancel handler for the location dialog. It searches a fixed keyword, which searchPoi runs by
 * city when no fix exists and nearby otherwise.
 */
package com.evvedor.candy.ui.activity;

import android.content.DialogInterface;

class MapDefaultCityListener implements DialogInterface.OnClickListener {

    MapDefaultCityListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.searchPoi("天安门");
    }

    final MapActivity activity;
}
