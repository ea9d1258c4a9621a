/*
 * One auto-scroll step: posted by ViewPagerAutoScroll, it moves the pager forward one page with
 * animation when there are at least two pages.
 */
package com.evvedor.candy.util;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

class PageAutoAdvancer implements Runnable {

    private ViewPager viewPager;

    PageAutoAdvancer(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void run() {
        int currentIdx = viewPager.getCurrentItem();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null && adapter.getCount() > 1) {

            // The index is not wrapped; the next step is posted by PageScrollListener once this
            // scroll settles.
            int nextIdx = currentIdx + 1;
            viewPager.setCurrentItem(nextIdx, true);
        }
    }
}
