/*
 * Supplies ScheduleFragment's rolling text view with the text for each robot message, which is the
 * message title.
 */
package com.evvedor.candy.ui.fragment;

import com.evvedor.candy.net.model.Msg;
import com.xiaosu.a_2;

class RobotMessageAdapter extends a_2<Msg> {
    final ScheduleFragment fragment;

    RobotMessageAdapter(ScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected String a(Msg data) {
        return data.getTitle();
    }
}
