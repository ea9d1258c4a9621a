/*
 * Pager adapter holding an ordered list of page fragments and their titles. ScheduleTabFragment
 * fills it through addFragment before setting it on the pager.
 */
package com.evvedor.candy.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

class TabPagerAdapter extends FragmentPagerAdapter {
    /**
     * fragments and titles are parallel lists that grow together, so index i in both describes
     * page i.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    final ScheduleTabFragment owner;
    private final List<String> titles = new ArrayList<>();

    public TabPagerAdapter(ScheduleTabFragment owner, FragmentManager fm) {
        super(fm);
        this.owner = owner;
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the instance added at that position rather than creating one.
        // TabPageChangeListener also calls this to check the page's menu.
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
