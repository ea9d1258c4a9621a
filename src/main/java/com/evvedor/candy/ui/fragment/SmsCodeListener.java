/*
 * On receiving the SMS code, stops SMS listening and then writes the code into RegisterFragment's
 * code field.
 */
package com.evvedor.candy.ui.fragment;

import com.evvedor.candy.receiver.SmsCodeCallback;

class SmsCodeListener implements SmsCodeCallback {
	final RegisterFragment owner;

	SmsCodeListener(RegisterFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onCodeReceived(String code) {
		owner.stopSmsListening();
		owner.codeInput.setText(code);
	}
}
