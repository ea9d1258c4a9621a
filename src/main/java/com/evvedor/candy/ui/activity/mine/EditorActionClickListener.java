/*
 * Handles any keyboard action on the baby name field by clicking birthdayView, which starts the
 * birthday step. It returns true, so the action counts as handled whatever actionId it carries.
 */
package com.evvedor.candy.ui.activity.mine;

import android.view.KeyEvent;
import android.widget.TextView;

class EditorActionClickListener implements TextView.OnEditorActionListener {

    EditorActionClickListener(BabyAddActivity activity) {
        this.activity = activity;
    }

    private final BabyAddActivity activity;

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        activity.birthdayView.performClick();
        return true;
    }

}
