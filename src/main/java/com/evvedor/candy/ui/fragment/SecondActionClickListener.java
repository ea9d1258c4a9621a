/*
 * Opens the web address of the second ActionConfig in the owner's context when the second action
 * block in ScheduleListFragment's header is clicked.
 */
package com.evvedor.candy.ui.fragment;

import android.view.View;

import com.evvedor.candy.net.model.ActionConfig;
import com.evvedor.candy.util.NavigationUtil;

class SecondActionClickListener implements View.OnClickListener {
    final ScheduleListFragment owner;
    final ActionConfig[] configs;

    SecondActionClickListener(final ScheduleListFragment owner, final ActionConfig[] configs) {
        this.owner = owner;
        this.configs = configs;
    }

    @Override
    public void onClick(final View v) {
        // Reads configs[1] at click time; the listener is only attached when the array holds at
        // least two entries.
        NavigationUtil.openUrl(owner.getContext(), configs[1].getWeb_url());
    }
}
