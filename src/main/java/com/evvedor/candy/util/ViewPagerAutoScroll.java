/*
 * Starts and stops timed page advancing on a ViewPager. startAutoScroll swaps in
 * ScrollerWithDuration by reflection, installs PageScrollListener and posts the first
 * PageAutoAdvancer. The pending advancer is kept in the pager's view tag, so that tag must hold
 * nothing else or the cast throws. Pausing and resuming then run through the listener.
 */
package com.evvedor.candy.util;

import android.support.v4.view.ViewPager;
import android.view.animation.AccelerateInterpolator;

import java.lang.reflect.Field;

public class ViewPagerAutoScroll {
    private static final String TAG = ViewPagerAutoScroll.class.getSimpleName() ;

    private ViewPagerAutoScroll() {
    }

    public static void startAutoScroll(ViewPager viewPager, int intervalMs) {
        replaceScroller(viewPager);
        // setOnPageChangeListener replaces any listener set the same way earlier.
        viewPager.setOnPageChangeListener(new PageScrollListener(viewPager, intervalMs));
        scheduleAutoScroll(viewPager, intervalMs);
    }

    public static void stopAutoScroll(ViewPager viewPager) {
        cancelAutoScroll(viewPager);
    }


    static void scheduleAutoScroll(ViewPager viewPager, int intervalMs) {
        // Reuses the advancer kept in the tag and removes its pending post first, so at most one
        // step is queued.
        PageAutoAdvancer scheduledVpAdvancer = (PageAutoAdvancer) viewPager.getTag();
        if (scheduledVpAdvancer != null) {
            //for resume operate
            viewPager.removeCallbacks(scheduledVpAdvancer);
        } else {
            scheduledVpAdvancer = new PageAutoAdvancer(viewPager);
        }
        viewPager.postDelayed(scheduledVpAdvancer, intervalMs);
        viewPager.setTag(scheduledVpAdvancer);
    }

    static void cancelAutoScroll(ViewPager viewPager) {
        PageAutoAdvancer scheduledVpAdvancer = (PageAutoAdvancer) viewPager.getTag();
        if (scheduledVpAdvancer != null) {
            viewPager.removeCallbacks(scheduledVpAdvancer);
        }
        // Clearing the tag makes the next schedule create a fresh advancer.
        viewPager.setTag(null);
    }


    private static void replaceScroller(ViewPager viewPager) {
        try {
            // Reaches ViewPager's private mScroller field; if it is absent or inaccessible the
            // exception is swallowed and the default scroller stays.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            AccelerateInterpolator interpolator = new AccelerateInterpolator();
            ScrollerWithDuration scroller = new ScrollerWithDuration(viewPager, interpolator);
            scrollerField.set(viewPager, scroller);
        } catch (Exception e) {
            // whatever
        }
    }
}
