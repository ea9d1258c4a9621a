/*
 * Receives the Date picked for the baby's birthday, shows it formatted in DialogBabyAddActivity's
 * birthday view, then rechecks whether the form can be submitted.
 */
package com.evvedor.candy.ui.activity.schedule;

import com.pickerview.b_2;

import java.util.Date;

class BabyBirthdayPickListener implements b_2 {

    final DialogBabyAddActivity activity;

    BabyBirthdayPickListener(DialogBabyAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Date date) {
        activity.birthdayView.setText(DialogBabyAddActivity.formatDate(date));
        activity.updateSubmitState();
    }
}
