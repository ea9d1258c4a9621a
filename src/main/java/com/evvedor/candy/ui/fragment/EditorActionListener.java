package com.evvedor.candy.ui.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * For any editor action on its field, it clicks the birthday view programmatically and returns
 * true, consuming the action.
 */
class EditorActionListener implements TextView.OnEditorActionListener {

    final BabyInfoFragment owner;

    EditorActionListener(BabyInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        owner.birthdayView.performClick();
        return true;
    }
}
