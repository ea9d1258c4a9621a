/*
 * Drives RegisterFragment's countdown by passing each message's arg1 to startCountdown. The weak
 * reference lets the fragment be collected, after which any messages still pending are dropped.
 */
package com.evvedor.candy.ui.fragment;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class RegisterHandler extends Handler {

	private WeakReference<RegisterFragment> ownerRef;

	public RegisterHandler(RegisterFragment owner) {
		ownerRef = new WeakReference<>(owner);
	}

	@Override
	public void handleMessage(Message msg) {
		RegisterFragment owner = ownerRef.get();
		if (owner != null) {
			owner.startCountdown(msg.arg1);
		}
	}
}
