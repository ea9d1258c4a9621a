package com.evvedor.candy.ui.activity.util;

import android.content.Context;

import com.evvedor.candy.ui.CandiesApplication;
import com.hyphenate.EMCallBack;
import com.umeng.message.PushAgent;

/**
 * Chat login after an app login (BaseActivity.finishLogin): on success it binds the push alias to
 * the account, like the splash screen's auto-login does.
 */
class LoginChatCallback implements EMCallBack {

    private final Context context;

    LoginChatCallback(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void onSuccess() {
        try {
            PushAgent.getInstance(context).addExclusiveAlias(CandiesApplication.getInstance().getAccountName(), "Candy");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int code, String message) {
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
