/*
 * Watches the phone field of ForgetActivity. Any edit cancels a running countdown and restores the
 * send button's label. The button is then enabled only when the text is exactly 11 characters, so
 * 10 or 12 disable it. The submit state is recomputed last.
 */
package com.evvedor.candy.ui.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.evvedor.candy.R;

/** 监听手机号输入框 */
class ForgetTextWatcher implements TextWatcher {

    final ForgetActivity activity;

    ForgetTextWatcher(ForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.countdown = 0;
        activity.timerHandler.removeMessages(ForgetActivity.MSG_COUNTDOWN);
        activity.sendCodeButton.setText(R.string.verify_send);
        if (s.length() == 11) {
            activity.sendCodeButton.setEnabled(true);
        } else {
            activity.sendCodeButton.setEnabled(false);
        }
        activity.updateSubmitState();
    }
}
