/*
 * Wraps the caller's EMCallBack for CandiesApplication.logout. On success, it removes the
 * account's push alias (swallowing any exception so cleanup continues), clears the stored user
 * info, and then notifies the caller. Errors are passed straight through and progress is dropped.
 * A null caller callback is allowed.
 */
package com.evvedor.candy.ui;

import com.evvedor.candy.util.UserPrefs;
import com.hyphenate.EMCallBack;
import com.umeng.message.PushAgent;

class LogoutCallback implements EMCallBack {
    final EMCallBack callback;
    final CandiesApplication application;

    LogoutCallback(CandiesApplication application, EMCallBack emCallBack) {
        this.application = application;
        this.callback = emCallBack;
    }

    @Override
    public void onSuccess() {
        try {
            PushAgent pushAgent = PushAgent.getInstance(application);
            pushAgent.removeAlias(CandiesApplication.getInstance().getAccountName(), "Candy");
        }catch (Exception e){
            e.printStackTrace();
        }
        UserPrefs.setUserInfo(application, null);
        if(callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onError(int code, String error) {
        if (callback != null) {
            callback.onError(code, error);
        }
    }

    @Override
    public void onProgress(int progress, String status) {

    }
}
