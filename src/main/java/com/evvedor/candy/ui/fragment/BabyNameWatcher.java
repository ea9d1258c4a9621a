/*
 * Text watcher on the child's name that rechecks BabyRegistFragment's button after each edit. It
 * uses afterTextChanged, so any read of the field during updateButtonState sees the edited text.
 * The other two callbacks do nothing.
 */
package com.evvedor.candy.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Rechecks the next button of BabyRegistFragment whenever the child's name changes.
 */
class BabyNameWatcher implements TextWatcher {

    final BabyRegistFragment owner;

    BabyNameWatcher(BabyRegistFragment owner) {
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
        owner.updateButtonState();
    }
}
