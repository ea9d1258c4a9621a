/*
 * Editor action handler for the name field that simulates a click on birthdayText for any action
 * id.
 */
package com.evvedor.candy.ui.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Any editor action on the child's name moves on by opening the birthday picker.
 */
class BabyEditorActionListener implements TextView.OnEditorActionListener {

    final BabyRegistFragment owner;

    BabyEditorActionListener(BabyRegistFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        owner.birthdayText.performClick();
        // Returning true consumes the action, so the keyboard's default handling does not run.
        return true;
    }
}
