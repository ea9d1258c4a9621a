/*
 * After the first layout, moves the teacher info tab bar left by its own left padding and then
 * stops listening.
 */
package com.evvedor.candy.ui.activity.course;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class TeacherInfoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    ActivityTeacherInfoActivity activity;

    TeacherInfoLayoutListener(final ActivityTeacherInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.tabBar.getLayoutParams();
        // The padding is read only once layout has run; for example, a margin of 16 with a padding
        // of 8 becomes 8.
        params.leftMargin -= activity.tabBar.getPaddingLeft();
        activity.tabBar.setLayoutParams(params);
        // Removing the listener keeps the shift from being applied again, which would reduce the
        // margin on every layout pass.
        activity.tabBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
