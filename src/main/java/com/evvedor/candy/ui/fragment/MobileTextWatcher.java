/*
 * Text watcher on the mobile field that enables the send-code button only while the text is
 * exactly 11 characters long. It counts characters rather than digits, so 10 disables the button,
 * 11 enables it and 12 disables it again.
 */
package com.evvedor.candy.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables RegistMobileFragment's send-code button only for an 11-digit mobile number.
 */
class MobileTextWatcher implements TextWatcher {
    final RegistMobileFragment owner;

    MobileTextWatcher(RegistMobileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        owner.sendCodeButton.setEnabled(s.length() == 11);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
