/*
 * Refreshes MainActivity's chat, course and apply badges, and also the services page's badge when
 * that page is the one showing.
 */
package com.evvedor.candy.ui.activity;

import com.evvedor.candy.ui.fragment.ServiceFragment;

class MainRefreshTask implements Runnable {

    MainRefreshTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshChatBadge();
        activity.refreshCourseBadge();
        activity.refreshApplyBadge();
        if (activity.viewPager.getCurrentItem() == 2) {
            // The cast holds only while page 2 is the ServiceFragment that MainPagerAdapter adds.
            ServiceFragment serviceFragment = (ServiceFragment) activity.pagerAdapter.getItem(2);
            serviceFragment.updateBadge();
        }
    }

    final MainActivity activity;
}
