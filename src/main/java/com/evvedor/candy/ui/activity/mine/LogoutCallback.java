package com.evvedor.candy.ui.activity.mine;

import android.app.ProgressDialog;

import com.hyphenate.EMCallBack;

/**
 * Logout callback. Only success dismisses the progress dialog. onError and onProgress take no
 * action.
 */
class LogoutCallback implements EMCallBack {

    final ProgressDialog progressDialog;
    final ActivitySettingActivity settingActivity;

    LogoutCallback(ActivitySettingActivity activity, ProgressDialog progressDialog) {
        settingActivity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess() {
        // Dialog and navigation work is posted to the UI thread.
        settingActivity.runOnUiThread(new LogoutUiRunnable(this));
    }

    @Override
    public void onError(int i, String s) {

    }

    @Override
    public void onProgress(int i, String s) {

    }
}
