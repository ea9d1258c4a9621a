/*
 * Handles the server result of a leave action on LeaveActivity. An error gets no handling here. A
 * success shows the server's message, then either leaves the screen or reloads the member list.
 */
package com.evvedor.candy.ui.activity.schedule;

import com.evvedor.candy.chat.ChatHelper;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.util.ResponseParser;

class LeaveResponseListener implements ResultCallback {

    final LeaveActivity activity;

    LeaveResponseListener(LeaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, int code, String msg) {
        return false;
    }

    @Override
    public boolean onSuccess(ApiEndpoint endpoint, Object response) {
        // The server message is shown before deciding whether to leave the screen or reload.
        activity.showToast(ResponseParser.extractMessage(response));
        // 操作对象是当前用户本人时直接返回上一页，否则重新加载成员
        if (activity.listType == 1 && activity.selectedMember.getUser_id().equals(ChatHelper.getInstance().getCurrentUsername())) {
            // Result code 30 goes back to the caller only in this branch, which applies to list
            // type 1 when the selected member is the current chat user, before leaving through
            // onBackPressed.
            activity.setResult(30);
            activity.onBackPressed();
        } else {
            activity.loadMembers();
        }
        return false;
    }
}
