/*
 * TextWatcher for the name field of DialogBabyAddActivity; only afterTextChanged acts, calling
 * updateSubmitState once the edit is in the Editable.
 */
package com.evvedor.candy.ui.activity.schedule;

import android.text.Editable;
import android.text.TextWatcher;

/** Rechecks the submit button whenever the baby name changes. */
class BabyNameWatcher implements TextWatcher {

    final DialogBabyAddActivity activity;

    BabyNameWatcher(DialogBabyAddActivity activity) {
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
        // Fires on every change, deletions included, so clearing the name re-checks the submit
        // button as well.
        activity.updateSubmitState();
    }
}
