/*
 * Receives a Date through a(Date), writes it into the row's birthday view as yyyy-MM-dd, and
 * stores that same text as the BabyInfo's birthday.
 */
package com.evvedor.candy.ui.activity.course;

import java.util.Date;

class BirthdayPickedListener implements com.pickerview.b_2 {

    BirthdayClickListener parent;

    BirthdayPickedListener(BirthdayClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void a(Date date) {
        parent.holder.birthdayView.setText(parent.holder.adapter.formatDate(date));
        // The model takes its value from the view text, so the displayed and stored birthdays are
        // always the same string.
        parent.holder.adapter.getItem(parent.holder.position)
                .setBirthday(parent.holder.birthdayView.getText().toString());
    }
}
