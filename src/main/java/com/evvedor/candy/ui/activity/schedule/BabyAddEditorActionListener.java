/*
 * Moves input from a text field of DialogBabyAddActivity on to the birthday step by clicking its
 * birthday view on any editor action, and reports every action as handled.
 */
package com.evvedor.candy.ui.activity.schedule;

import android.view.KeyEvent;
import android.widget.TextView;

class BabyAddEditorActionListener implements TextView.OnEditorActionListener {

    final DialogBabyAddActivity activity;

    BabyAddEditorActionListener(DialogBabyAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        activity.birthdayView.performClick();
        return true;
    }
}
