/*
 * Opens ActivityAddMemberActivity from ScheduleInfoActivity. It passes the members its member
 * adapter currently holds, with the schedule's cluster id and schedule id, under the keys members,
 * cluster_id and schedule_id. scheduleDetail must already be loaded when this is clicked.
 */
package com.evvedor.candy.ui.activity.schedule;

import android.os.Bundle;
import android.view.View;

import com.evvedor.candy.ui.activity.classes.ActivityAddMemberActivity;
import com.evvedor.candy.util.NavigationUtil;

class ScheduleAddMemberClickListener implements View.OnClickListener {

    final ScheduleInfoActivity activity;

    ScheduleAddMemberClickListener(ScheduleInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle extras = new Bundle();
        extras.putSerializable("members", activity.memberAdapter.getItems());
        extras.putSerializable("cluster_id", activity.scheduleDetail.getCluster_id());
        extras.putString("schedule_id", activity.scheduleDetail.getSchedule_id());
        NavigationUtil.launchActivity(activity, ActivityAddMemberActivity.class, extras);
    }
}
