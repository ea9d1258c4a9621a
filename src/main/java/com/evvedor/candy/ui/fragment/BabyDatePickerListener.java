/*
 * Date picker callback that writes the date, formatted by BabyRegistFragment.formatDate, into the
 * birthday text before recomputing the button state, so the check sees the new text.
 */
package com.evvedor.candy.ui.fragment;

import com.pickerview.b_2;

import java.util.Date;

/**
 * Shows the picked birthday in BabyRegistFragment, then rechecks its next button.
 */
class BabyDatePickerListener implements b_2 {

    final BabyRegistFragment owner;

    BabyDatePickerListener(BabyRegistFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a(Date date) {
        owner.birthdayText.setText(BabyRegistFragment.formatDate(date));
        owner.updateButtonState();
    }
}
