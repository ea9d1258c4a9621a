package com.evvedor.candy.ui.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the submit button when the code or password changes.
 */
class FormTextWatcher implements TextWatcher {

    final ForgetActivity activity;

    FormTextWatcher(ForgetActivity activity) {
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
        activity.updateSubmitState();
    }
}
