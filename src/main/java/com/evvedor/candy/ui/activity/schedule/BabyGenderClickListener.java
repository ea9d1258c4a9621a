/*
 * Applies the gender picked in a list dialog to DialogBabyAddActivity, then opens the birthday
 * step.
 */
package com.evvedor.candy.ui.activity.schedule;

import android.content.DialogInterface;

class BabyGenderClickListener implements DialogInterface.OnClickListener {

    final DialogBabyAddActivity activity;

    BabyGenderClickListener(DialogBabyAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.genderView.setText(which == 0 ? "男宝宝" : "女宝宝");
        // The tag carries the code and the label is only for display: item 0 stores 1, and item 1
        // stores 2.
        activity.genderView.setTag(which + 1);  // 1男2女
        activity.birthdayView.performClick();
    }
}
