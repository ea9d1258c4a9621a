/*
 * A TextWatcher that calls back into BabyInfoFragment once each edit of the name is complete; the
 * two other callbacks are left empty.
 */
package com.evvedor.candy.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Rechecks whether the child step may be submitted whenever the name changes.
 */
class NameTextWatcher implements TextWatcher {

    final BabyInfoFragment owner;

    NameTextWatcher(BabyInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // afterTextChanged fires after every edit, typed or set in code, so updateSubmitState
        // always reads the final text.
        owner.updateSubmitState();
    }
}
