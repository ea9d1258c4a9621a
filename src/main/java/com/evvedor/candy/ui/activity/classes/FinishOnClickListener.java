/*
 * Dialog click listener that finishes the member info screen, whichever button was pressed; its
 * error alert uses it.
 */
package com.evvedor.candy.ui.activity.classes;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {

    final ActivityMemberInfoActivity activity;

    FinishOnClickListener(ActivityMemberInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
