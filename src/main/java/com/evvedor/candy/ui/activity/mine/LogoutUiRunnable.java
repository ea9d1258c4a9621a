/*
 * Runs on the UI thread after logout. It dismisses LogoutCallback's progress dialog first, then
 * sends the settings screen to the main screen.
 */
package com.evvedor.candy.ui.activity.mine;

class LogoutUiRunnable implements Runnable {

    LogoutUiRunnable(LogoutCallback callback) {
        this.owner = callback;
    }

    private final LogoutCallback owner;

    @Override
    public void run() {
        owner.progressDialog.dismiss();
        owner.settingActivity.goToMain();
    }
}
