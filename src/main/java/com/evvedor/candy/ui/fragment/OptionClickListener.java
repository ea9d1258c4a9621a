package com.evvedor.candy.ui.fragment;

import android.content.DialogInterface;

/**
 * Applies the chosen gender: it shows genderItems[which] and tags the view with which + 1, so the
 * first option is stored as 1. It then rechecks the submit state and clicks the birthday view.
 */
class OptionClickListener implements DialogInterface.OnClickListener {

    final BabyInfoFragment owner;

    OptionClickListener(BabyInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.genderView.setText(owner.genderItems[which]);
        owner.genderView.setTag(which + 1);
        owner.updateSubmitState();
        owner.birthdayView.performClick();
    }
}
