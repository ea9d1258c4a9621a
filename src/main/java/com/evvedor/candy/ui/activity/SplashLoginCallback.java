package com.evvedor.candy.ui.activity;

import com.evvedor.candy.ui.CandiesApplication;
import com.hyphenate.EMCallBack;
import com.umeng.message.PushAgent;

/**
 * Chat login result for the splash screen. Every outcome ends in waitAndEnter, so the splash moves on
 * whether login succeeds or fails.
 */
class SplashLoginCallback implements EMCallBack {

    final SplashActivity activity;

    SplashLoginCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        try {
            // Push alias failures are caught here so they cannot stop the move to the main screen.
            PushAgent.getInstance(activity).addExclusiveAlias(CandiesApplication.getInstance().getAccountName(), "Candy");
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.waitAndEnter();
    }

    @Override
    public void onError(int code, String message) {
        switch (code) {
            // these error codes clear the saved login
            case 101:
            case 102:
                CandiesApplication.getInstance().logout(null);
                break;
            default:
                break;
        }
        activity.waitAndEnter();
    }

    @Override
    public void onProgress(int progress, String status) {

    }
}
