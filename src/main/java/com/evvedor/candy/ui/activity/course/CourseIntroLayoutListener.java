/*
 * Puts the collapsing toolbar's expanded title at two anchor views, using their positions from the
 * first global layout, then stops listening.
 */
package com.evvedor.candy.ui.activity.course;

import android.view.ViewTreeObserver;

/** 设置收缩的toolbar的正确位置 */
class CourseIntroLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    CourseIntroActivity activity;

    CourseIntroLayoutListener(CourseIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Anchor positions are only known after layout, so they are read here and not when the
        // activity is created.
        activity.collapsingToolbar.setExpandedMarginBottom(activity.marginBottomAnchor.getBottom());
        activity.collapsingToolbar.setExpandedMarginLeft(activity.marginLeftAnchor.getLeft());
        // Removing the listener after the first pass means the margins are set only once, and
        // later layouts do not reset them.
        activity.marginBottomAnchor.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
