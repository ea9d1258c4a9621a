package com.evvedor.candy.ui.activity.course;

import android.os.Bundle;
import android.view.View;

import com.evvedor.candy.util.NavigationUtil;

/** 老师信息: opens the teacher of the shown record. */
class TeacherInfoClickListener implements View.OnClickListener {

    ActivityBabyCommentActivity activity;

    TeacherInfoClickListener(ActivityBabyCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        args.putString("teacher_id", activity.record.getTeacher_id());
        args.putString("course_id", activity.record.getCourse_id());
        NavigationUtil.launchActivity(activity, ActivityTeacherInfoActivity.class, args);
    }
}
