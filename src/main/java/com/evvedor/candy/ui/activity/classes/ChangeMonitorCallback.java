/*
 * Dialog button handler for PermissionTransActivity: whichever button is pressed, it reports
 * RESULT_OK to the caller and then closes that activity.
 */
package com.evvedor.candy.ui.activity.classes;

import android.app.Activity;
import android.content.DialogInterface;

class ChangeMonitorCallback implements DialogInterface.OnClickListener {

    final PermissionTransActivity activity;

    ChangeMonitorCallback(PermissionTransActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
