package com.evvedor.candy.ui.activity.course;

import com.evvedor.candy.ui.adapter.TabSelectListener;

class TeacherInfoPageListener extends TabSelectListener {

    ActivityTeacherInfoActivity activity;

    TeacherInfoPageListener(final ActivityTeacherInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int position) {
        // Tab positions are one ahead of selectTab's index, so tab 1 selects index 0.
        activity.selectTab(position - 1);
    }
}
