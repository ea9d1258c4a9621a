/*
 * Handler that passes each countdown tick to RegistMobileFragment.startCountdown, with the seconds
 * taken from arg1. The fragment is held weakly, so a pending message does not keep it in memory;
 * after the fragment is collected, ticks are dropped.
 */
package com.evvedor.candy.ui.fragment;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Countdown ticks of RegistMobileFragment: message what=1 carries the seconds left in arg1.
 */
class CountdownHandler extends Handler {

    private WeakReference<RegistMobileFragment> ownerRef;

    public CountdownHandler(RegistMobileFragment owner) {
        ownerRef = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        RegistMobileFragment owner = ownerRef.get();
        if (msg.what == 1 && owner != null) {
            owner.startCountdown(msg.arg1);
        }
    }
}
