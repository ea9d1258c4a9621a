/*
 * Finishes the course intro activity when the dialog button is pressed, whatever its index.
 */
package com.evvedor.candy.ui.activity.course;

import android.content.DialogInterface;

class CourseIntroCloseListener implements DialogInterface.OnClickListener {

    CourseIntroActivity activity;

    /**
     * Keeps the activity so the click can close it later.
     */
    CourseIntroCloseListener(CourseIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
