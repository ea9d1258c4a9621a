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
            PushAgent mPushAgent = PushAgent.getInstance(application);
            mPushAgent.removeAlias(CandiesApplication.getInstance().getAccountName(), "Candy");
        }catch (Exception e){
            e.printStackTrace();
        }
        UserPrefs.setUserInfo(application, null);
        if(callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onError(int i, String s) {
        if (callback != null) {
            callback.onError(i, s);
        }
    }

    @Override
    public void onProgress(int i, String s) {

    }
}
