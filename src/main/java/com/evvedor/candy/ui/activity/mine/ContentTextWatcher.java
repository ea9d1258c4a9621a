package com.evvedor.candy.ui.activity.mine;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows how many characters the feedback has.
 */
class ContentTextWatcher implements TextWatcher {

    final FeedActivity activity;

    ContentTextWatcher(FeedActivity activity) {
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
        activity.countText.setText(String.valueOf(s.length()));
    }
}
