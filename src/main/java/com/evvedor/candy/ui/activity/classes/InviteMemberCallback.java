/*
 * Handles the CLUSTER_INVITE reply for the member picker. An error shows the message in an alert
 * with no click listener and returns true. Success shows a toast, sets RESULT_OK, finishes the
 * picker and returns false.
 */
package com.evvedor.candy.ui.activity.classes;

import android.app.Activity;

import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;

class InviteMemberCallback implements ResultCallback{

    final ActivityAddMemberActivity activity;

    InviteMemberCallback(ActivityAddMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, int errorCode, String message) {
        activity.showAlertDialog(message,null);
        return true;
    }

    @Override
    public boolean onSuccess(ApiEndpoint endpoint, Object data) {
        activity.showToast("邀请已发送");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        return false;
    }
}
