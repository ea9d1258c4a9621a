/*
 * Dialog button listener that finishes LeaveBackActivity when pressed, whichever button index
 * arrives.
 */
package com.evvedor.candy.ui.activity.schedule;

import android.content.DialogInterface;

class LeaveBackCancelListener implements DialogInterface.OnClickListener {

    final LeaveBackActivity activity;

    LeaveBackCancelListener(LeaveBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
