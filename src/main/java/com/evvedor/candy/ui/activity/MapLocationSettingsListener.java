/*
 * Opens the system location settings. On return, MapActivity.onResume tries locating again while
 * its list is still empty and the permission check passes.
 */
package com.evvedor.candy.ui.activity;

import android.content.DialogInterface;

import com.evvedor.candy.util.DeviceUtil;

class MapLocationSettingsListener implements DialogInterface.OnClickListener {

    MapLocationSettingsListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceUtil.openLocationSettings(activity);
    }

    final MapActivity activity;
}
