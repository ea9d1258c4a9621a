/*
 * Keeps a phone number that MineFragment has already stripped of dashes, and dials it through
 * DeviceUtil with that fragment's context when its dialog is clicked.
 */
package com.evvedor.candy.ui.fragment;

import android.content.DialogInterface;

import com.evvedor.candy.util.DeviceUtil;

class CallServiceListener implements DialogInterface.OnClickListener {

    final MineFragment fragment;
    final String phoneNumber;

    CallServiceListener(MineFragment fragment, String phoneNumber) {
        this.fragment = fragment;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceUtil.callPhone(fragment.getContext(), phoneNumber);
    }
}
