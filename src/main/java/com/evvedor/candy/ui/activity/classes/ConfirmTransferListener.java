/*
 * Dialog button handler holding a PermissionTransActivity and the Member chosen when the dialog
 * was built; pressing any button passes that member to the activity's changeMonitor.
 */
package com.evvedor.candy.ui.activity.classes;

import android.content.DialogInterface;

import com.evvedor.candy.net.model.Member;

class ConfirmTransferListener implements DialogInterface.OnClickListener {

    final PermissionTransActivity permissionActivity;
    final Member member;

    ConfirmTransferListener(PermissionTransActivity activity, Member member) {
        this.permissionActivity = activity;
        this.member = member;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        permissionActivity.changeMonitor(member);
    }
}
