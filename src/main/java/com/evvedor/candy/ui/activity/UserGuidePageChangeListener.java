package com.evvedor.candy.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Hides the bottom bar during any scroll. Selecting page index 2, the third page, fades the bottom
 * bar in.
 */
public class UserGuidePageChangeListener implements ViewPager.OnPageChangeListener {

    final UserGuideUI ui;

    public UserGuidePageChangeListener(UserGuideUI ui) {
        this.ui = ui;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        ui.bottomBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPageSelected(int position) {
        if (ui.pager.getCurrentItem() == 2) {
            ui.showBottomBar();
        } else {
            ui.bottomBar.clearAnimation();
            ui.bottomBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
