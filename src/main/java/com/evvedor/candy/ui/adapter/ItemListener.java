package com.evvedor.candy.ui.adapter;

import android.support.v4.view.ViewPager;

/**
 * Tap on a page of a {@link BasePagerAdapter}.
 */
public interface ItemListener {

    /**
     * @param pager    the pager holding the tapped page
     * @param position the adapter position of the page
     */
    void onBannerClick(ViewPager pager, int position);
}
