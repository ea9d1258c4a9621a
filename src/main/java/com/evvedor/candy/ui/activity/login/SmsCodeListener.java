/*
 * Receives a code read from an incoming SMS, stops listening for further messages, and puts the
 * code into ForgetActivity's code field.
 */
package com.evvedor.candy.ui.activity.login;

import com.evvedor.candy.receiver.SmsCodeCallback;

class SmsCodeListener implements SmsCodeCallback {

    final ForgetActivity activity;

    SmsCodeListener(ForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCodeReceived(
        String code) {
        activity.unregisterSms();
        activity.codeInput.setText(code);
    }
}
