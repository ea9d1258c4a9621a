/*
 * Closes the baby comment activity when the dialog button it is attached to is pressed; the button
 * index is ignored.
 */
package com.evvedor.candy.ui.activity.course;

import android.content.DialogInterface;

class BabyCommentCloseListener implements DialogInterface.OnClickListener {

    ActivityBabyCommentActivity activity;

    /**
     * Keeps the activity so the click can finish it later.
     */
    BabyCommentCloseListener(ActivityBabyCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
