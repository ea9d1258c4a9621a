/*
 * TextWatcher that asks BabyAddActivity to recompute its submit state after every edit of the
 * name; the before and on-change hooks stay empty because only the finished text matters.
 */
package com.evvedor.candy.ui.activity.mine;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the save action when the child's name changes.
 */
class NameTextWatcher implements TextWatcher {

    final BabyAddActivity activity;

    NameTextWatcher(BabyAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs once the change is already in the Editable, so updateSubmitState sees the new text,
        // including an emptied field after a deletion.
        activity.updateSubmitState();
    }
}
