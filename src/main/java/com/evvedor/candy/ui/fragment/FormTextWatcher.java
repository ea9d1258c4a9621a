/*
 * Text watcher shared by the registration fields. On each change it calls updateRegisterButton
 * from onTextChanged, so the button is recomputed on every keystroke, before afterTextChanged.
 */
package com.evvedor.candy.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks RegistMobileFragment's register button whenever one of its fields changes.
 */
class FormTextWatcher implements TextWatcher {
    final RegistMobileFragment owner;

    FormTextWatcher(RegistMobileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        owner.updateRegisterButton();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
