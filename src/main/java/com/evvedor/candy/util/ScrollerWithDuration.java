/*
 * Scroller that gives full-page scrolls a fixed 500 ms, installed into the pager by
 * ViewPagerAutoScroll.
 */
package com.evvedor.candy.util;

import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScrollerWithDuration extends Scroller {
    private int duration = 500;
    private View view;

    public ScrollerWithDuration(View view, Interpolator interpolator) {
        super(view.getContext(), interpolator);
        this.view = view;
    }

    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // A scroll of exactly one view width, such as 1080 px on a 1080 px wide pager, uses 500
        // ms; shorter snaps keep the caller's duration.
        super.startScroll(startX, startY, dx, dy, Math.abs(dx) == view.getWidth() ? this.duration : duration);
    }
}
