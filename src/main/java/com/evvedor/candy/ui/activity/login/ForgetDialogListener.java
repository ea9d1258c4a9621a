package com.evvedor.candy.ui.activity.login;

import android.content.DialogInterface;

import com.evvedor.candy.util.DeviceUtil;

/**
 * Calls the customer service number shown in the forgot-password dialog.
 */
class ForgetDialogListener implements DialogInterface.OnClickListener {

    final ForgetActivity activity;

    ForgetDialogListener(ForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceUtil.callPhone(activity, "4000000000");
    }
}
