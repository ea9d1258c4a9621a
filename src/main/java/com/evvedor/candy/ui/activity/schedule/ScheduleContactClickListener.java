/*
 * Opens ContactListActivity for a result from ScheduleInfoActivity. It passes the schedule's
 * cluster id, type 1 and the current member ids as child_id, and the result returns under request
 * code 111.
 */
package com.evvedor.candy.ui.activity.schedule;

import android.os.Bundle;
import android.view.View;

import com.evvedor.candy.ui.activity.mine.ContactListActivity;
import com.evvedor.candy.util.NavigationUtil;

class ScheduleContactClickListener implements View.OnClickListener {

    final ScheduleInfoActivity activity;

    ScheduleContactClickListener(ScheduleInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle extras = new Bundle();
        extras.putString("cluster_id", activity.scheduleDetail.getCluster_id());
        extras.putInt("type", 1);
        extras.putString("child_id",activity.getMemberIds());
        NavigationUtil.launchActivityForResult(activity, ContactListActivity.class, extras, 111);
    }
}
