/*
 * Dialog button handler that closes MainActivity and opens LoginActivity, whichever button it is
 * attached to.
 */
package com.evvedor.candy.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.evvedor.candy.ui.activity.login.LoginActivity;

class MainLoginDialogListener implements DialogInterface.OnClickListener {

    MainLoginDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // finish only marks the activity to close, so the startActivity call after it still runs.
        activity.finish();
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    final MainActivity activity;
}
