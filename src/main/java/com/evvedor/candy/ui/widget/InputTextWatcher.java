package com.evvedor.candy.ui.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Swaps the extend button for the send button while the input field holds text, and back when it
 * is emptied.
 */
class InputTextWatcher implements TextWatcher {
    /**
     * Watches the chat input of ChatPrimaryMenu and toggles its send button through the menu's
     * showView and hideView as the text goes between empty and non-empty.
     */
    final ChatPrimaryMenu menu;

    InputTextWatcher(ChatPrimaryMenu menu) {
        this.menu = menu;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reading the current visibility means showView or hideView runs only when the text
        // crosses between empty and non-empty, not on every keystroke; TextUtils.isEmpty counts
        // null as empty.
        boolean sendShown = menu.sendButtonView.getVisibility() == View.VISIBLE;
        if (!TextUtils.isEmpty(s) && !sendShown) {
            menu.showView(menu.sendButtonView);
        } else if (TextUtils.isEmpty(s) && sendShown) {
            menu.hideView(menu.sendButtonView);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
