/*
 * Dialog button handler that closes MainActivity and opens LoginActivity, ignoring which button
 * was pressed.
 */
package com.evvedor.candy.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.evvedor.candy.ui.activity.login.LoginActivity;

class MainLogoutDialogListener implements DialogInterface.OnClickListener {

    MainLogoutDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // finish only marks the activity to close, so the login screen is still started from it.
        activity.finish();
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    final MainActivity activity;
}
