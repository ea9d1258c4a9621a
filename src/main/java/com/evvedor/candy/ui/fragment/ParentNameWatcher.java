/*
 * Hooks FragmentParentFragment's name field so that updateNextButton runs after every change to
 * it; the before-change and on-change callbacks do nothing.
 */
package com.evvedor.candy.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Rechecks the next button of FragmentParentFragment whenever the parent's name changes.
 */
class ParentNameWatcher implements TextWatcher {

    final FragmentParentFragment owner;

    ParentNameWatcher(FragmentParentFragment owner) {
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
        // Runs after the edit is applied, also when the text is set in code or emptied, so the
        // button follows the current name.
        owner.updateNextButton();
    }
}
