package com.evvedor.candy.ui.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A new phone number clears the password typed for the previous one (which disables login).
 */
class PhoneTextWatcher implements TextWatcher {

    final LoginActivity activity;

    PhoneTextWatcher(LoginActivity activity) {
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
        activity.passwordInput.setText("");
    }
}
