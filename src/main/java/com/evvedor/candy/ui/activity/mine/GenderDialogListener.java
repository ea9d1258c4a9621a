package com.evvedor.candy.ui.activity.mine;

import android.content.DialogInterface;

/**
 * Index 0 picks the first label and any other index the second. Tag which + 1 gives 1 or 2.
 */
class GenderDialogListener implements DialogInterface.OnClickListener {

    GenderDialogListener(BabyAddActivity activity) {
        this.activity = activity;
    }

    private final BabyAddActivity activity;

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        activity.genderView.setText(which == 0 ? "男宝宝" : "女宝宝");
        activity.genderView.setTag(which + 1);
        // Goes straight on to the birthday picker after a gender is chosen.
        activity.birthdayView.performClick();
    }
}
