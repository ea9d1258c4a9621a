/*
 * Implements the receiver package's SmsCodeCallback interface under the same simple name, so the
 * full name is needed in the implements clause.
 */
package com.evvedor.candy.ui.fragment;

/**
 * Fills RegistMobileFragment's code field with a code read from an incoming SMS.
 */
class SmsCodeCallback implements com.evvedor.candy.receiver.SmsCodeCallback {
    final RegistMobileFragment owner;

    SmsCodeCallback(RegistMobileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCodeReceived(String code) {
        owner.unregisterSmsReceiver();
        // setText replaces whatever was already typed in codeEdit.
        owner.codeEdit.setText(code);
    }
}
