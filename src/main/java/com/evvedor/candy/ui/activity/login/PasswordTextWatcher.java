package com.evvedor.candy.ui.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the login button while a password is typed (PhoneTextWatcher clears it on a new phone).
 */
class PasswordTextWatcher implements TextWatcher {

    final LoginActivity activity;

    PasswordTextWatcher(LoginActivity activity) {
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
        activity.loginButton.setEnabled(s.length() > 0);
    }
}
