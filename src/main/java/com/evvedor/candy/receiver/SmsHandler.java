/*
 * Handler on the creating thread's looper that passes codes to the owner's callback. Only the
 * first message counts: when messageCount reaches 1, the callback runs and the inbox observer is
 * unregistered. Later codes from either path are dropped.
 */
package com.evvedor.candy.receiver;

import android.os.Handler;
import android.os.Message;

class SmsHandler extends Handler {
    final SMSCodeBroadcast owner;

    SmsHandler(SMSCodeBroadcast receiver) {
        super();
        this.owner = receiver;
    }

    @Override
    public void handleMessage(Message msg) {
        String code = (String) msg.obj;
        owner.messageCount += 1;
        if(owner.messageCount == 1) {
            owner.callback.onCodeReceived(code);
            owner.activity.getContentResolver().unregisterContentObserver(owner.observer);
        }
        super.handleMessage(msg);
    }
}
