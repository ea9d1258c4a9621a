/*
 * Shows the picked date in BabyInfoFragment's birthday field, formatted by formatDate, then calls
 * updateSubmitState.
 */
package com.evvedor.candy.ui.fragment;

import com.pickerview.b_2;

import java.util.Date;

class DatePickerListener implements b_2 {

    final BabyInfoFragment owner;

    DatePickerListener(BabyInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a(Date date) {
        owner.birthdayView.setText(BabyInfoFragment.formatDate(date));
        owner.updateSubmitState();
    }
}
