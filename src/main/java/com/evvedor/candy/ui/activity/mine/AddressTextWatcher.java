package com.evvedor.candy.ui.activity.mine;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the save action while both the address and the building are filled in.
 */
class AddressTextWatcher implements TextWatcher {

    final ActivityAddressActivity activity;

    AddressTextWatcher(ActivityAddressActivity activity) {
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
        activity.setMenuIconState(s.length() > 0 && activity.addressView.length() > 0);
    }
}
