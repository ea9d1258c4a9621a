/*
 * Serves a fixed list of prebuilt views as pager pages. instantiateItem adds the view at a
 * position to the pager and returns that same view as the page key, and destroyItem removes it
 * again. The ui field is not read here.
 */
package com.evvedor.candy.ui.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

class UserGuidePagerAdapter extends PagerAdapter {

    final UserGuideUI ui;
    /**
     * Raw list whose elements are cast to View, so every element must be a View.
     */
    final ArrayList list;

    UserGuidePagerAdapter(UserGuideUI ui, ArrayList list) {
        this.ui = ui;
        this.list = list;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) list.get(position));
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) list.get(position));
        return list.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity match works because each page key is the page view itself.
        return view == object;
    }
}
