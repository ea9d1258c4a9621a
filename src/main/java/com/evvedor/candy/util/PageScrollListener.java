/*
 * Keeps auto-scroll in step with scrolling: each return to idle posts the next step, and any drag
 * or settle cancels the pending one.
 */
package com.evvedor.candy.util;

import android.support.v4.view.ViewPager;

final class PageScrollListener implements ViewPager.OnPageChangeListener {
    final ViewPager viewPager;
    final int intervalMs;

    PageScrollListener(ViewPager viewPager, int intervalMs) {
        this.viewPager = viewPager;
        this.intervalMs = intervalMs;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Idle follows both manual swipes and automatic advances, so the cycle repeats by itself,
        // one step every intervalMs plus the animation time.
        if (ViewPager.SCROLL_STATE_IDLE == state) {
            ViewPagerAutoScroll.scheduleAutoScroll(viewPager, intervalMs);
        } else {
            //Cancel scheduling when scrolling begins, for sliding manually
            ViewPagerAutoScroll.cancelAutoScroll(viewPager);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }
}
