/*
 * Closes the contact list screen when the button of ContactLoadTask's no-contacts dialog is
 * pressed, reaching the activity through the task's activity field.
 */
package com.evvedor.candy.ui.activity.mine;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {

    FinishOnClickListener(ContactLoadTask task) {
        this.task = task;
    }

    private final ContactLoadTask task;

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        task.activity.finish();
    }
}
