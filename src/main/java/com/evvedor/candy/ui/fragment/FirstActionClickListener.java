/*
 * Opens the web address of the first ActionConfig in the owner's context when the first action
 * block in ScheduleListFragment's header is clicked.
 */
package com.evvedor.candy.ui.fragment;

import android.view.View;

import com.evvedor.candy.net.model.ActionConfig;
import com.evvedor.candy.util.NavigationUtil;

class FirstActionClickListener implements View.OnClickListener {
    final ScheduleListFragment owner;
    final ActionConfig[]       configs;

    FirstActionClickListener(final ScheduleListFragment owner, final ActionConfig[] configs) {
        this.owner = owner;
        this.configs = configs;
    }

    @Override
    public void onClick(final View v) {
        // Reads configs[0] at click time; the listener is only attached when the array has at
        // least one entry.
        NavigationUtil.openUrl(owner.getContext(), configs[0].getWeb_url());
    }
}
