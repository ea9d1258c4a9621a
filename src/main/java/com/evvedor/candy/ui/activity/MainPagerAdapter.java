/*
 * Backs MainActivity's four-page pager. It builds the four page fragments once and hands out those
 * same instances. It gives each tab its icon and label by passing both resource ids back to
 * MainActivity.createTabView.
 */
package com.evvedor.candy.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerTabHostWidget;
import android.view.View;

import com.evvedor.candy.R;
import com.evvedor.candy.ui.fragment.HomeFragment;
import com.evvedor.candy.ui.fragment.MineFragment;
import com.evvedor.candy.ui.fragment.ScheduleTabFragment;
import com.evvedor.candy.ui.fragment.ServiceFragment;

import java.util.ArrayList;

class MainPagerAdapter extends FragmentStatePagerAdapter implements PagerTabHostWidget.PagerTabHostAdapter {

    public MainPagerAdapter(MainActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;

        // This order fixes the page indexes. getTabView's cases depend on it, and so does
        // MainRefreshTask, which casts page 2 to ServiceFragment.
        fragments.add(new HomeFragment());
        fragments.add(new ScheduleTabFragment());
        fragments.add(new ServiceFragment());
        fragments.add(new MineFragment());
    }

    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance rather than a new fragment, so position must be 0 to 3.
        return fragments.get(position);
    }

    @Override
    public View getTabView(int index) {
        // An index outside 0 to 3 matches no case and passes both ids to createTabView as 0.
        int iconId = 0;
        int labelId = 0;
        switch (index) {
            case 0:
                iconId = R.drawable.tab_home_selector;
                labelId = R.string.title_tab_home;
                break;
            case 1:
                iconId = R.drawable.tab_lesson_selector;
                labelId = R.string.title_tab_lesson;
                break;
            case 2:
                iconId = R.drawable.tab_services_selector;
                labelId = R.string.title_tab_services;
                break;
            case 3:
                iconId = R.drawable.tab_mine_selector;
                labelId = R.string.title_tab_mine;
                break;
        }
        return activity.createTabView(labelId, iconId);
    }

    final MainActivity activity;
}
