/*
 * Dialog button listener that asks LeaveBackActivity to load its members when pressed, whichever
 * button index arrives.
 */
package com.evvedor.candy.ui.activity.schedule;

import android.content.DialogInterface;

class LeaveBackConfirmListener implements DialogInterface.OnClickListener {

    final LeaveBackActivity activity;

    LeaveBackConfirmListener(LeaveBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.loadMembers();
    }
}
