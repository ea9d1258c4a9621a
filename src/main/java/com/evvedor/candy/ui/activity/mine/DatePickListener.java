/*
 * Takes the picked date, writes it into BabyAddActivity's birthdayView as yyyy-MM-dd and rechecks
 * whether the submit icon may be enabled.
 */
package com.evvedor.candy.ui.activity.mine;

import com.pickerview.b_2;

import java.util.Date;

class DatePickListener implements b_2 {

    DatePickListener(BabyAddActivity activity) {
        this.activity = activity;
    }

    private final BabyAddActivity activity;

    @Override
    public void a(Date date) {
        activity.birthdayView.setText(BabyAddActivity.formatDate(date));
        activity.updateSubmitState();
    }
}
