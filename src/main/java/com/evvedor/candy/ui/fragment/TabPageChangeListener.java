/*
 * Keeps ScheduleTabFragment's two tabs and its toolbar menu matched to the pager's current page.
 * Only page selection is acted on; scroll callbacks are left empty.
 */
package com.evvedor.candy.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final ScheduleTabFragment owner;

    TabPageChangeListener(ScheduleTabFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Selects the tab at position and deselects the other one. (position + 1) % 2 covers
        // exactly two tabs: page 0 clears tab 1 and page 1 clears tab 0.
        owner.tabContainer.getChildAt(position).setSelected(true);
        owner.tabContainer.getChildAt(((position + 1) % 2)).setSelected(false);
        Fragment fragment;
        // The toolbar menu is cleared first and rebuilt only when the selected page's fragment has
        // an options menu, so a page without one leaves it empty.
        owner.toolbar.getMenu().clear();
        if ((fragment = owner.pagerAdapter.getItem(position)) != null && fragment.hasOptionsMenu()) {
            fragment.onCreateOptionsMenu(owner.toolbar.getMenu(), owner.createMenuInflater(owner.toolbar));
        }
    }
}
