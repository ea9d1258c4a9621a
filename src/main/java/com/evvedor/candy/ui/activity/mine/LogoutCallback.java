package com.evvedor.candy.ui.activity.mine;

import android.app.ProgressDialog;

import com.hyphenate.EMCallBack;

/**
 * Logout callback. Success and error both dismiss the progress dialog and go to the main screen
 * (the token is already cleared, so the user is logged out either way). onProgress takes no action.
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
    public void onError(int code, String message) {
        settingActivity.runOnUiThread(new LogoutUiRunnable(this));
    }

    @Override
    public void onProgress(int progress, String status) {

    }
}
