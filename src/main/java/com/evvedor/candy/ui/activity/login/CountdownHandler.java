/*
 * Delivers delayed countdown ticks to ForgetActivity through a weak reference, so queued messages
 * do not hold the activity. Each message's arg1 carries the remaining seconds.
 */
package com.evvedor.candy.ui.activity.login;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class CountdownHandler extends Handler {

    private WeakReference<ForgetActivity> activityRef;

    public CountdownHandler(ForgetActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        if (activityRef != null) {
            activityRef.get().startCountdown(msg.arg1);
        }
    }
}
