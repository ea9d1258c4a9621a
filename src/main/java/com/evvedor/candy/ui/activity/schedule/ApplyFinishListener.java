/*
 * Runs for any button of the dialog it is attached to, ending ApplyActivity with RESULT_OK.
 */
package com.evvedor.candy.ui.activity.schedule;

import android.app.Activity;
import android.content.DialogInterface;

/** After the join request is sent: reports success to the caller and closes the form. */
class ApplyFinishListener implements DialogInterface.OnClickListener {

    final ApplyActivity activity;

    ApplyFinishListener(ApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // setResult has to come before finish, or the result would not reach the starting screen.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
