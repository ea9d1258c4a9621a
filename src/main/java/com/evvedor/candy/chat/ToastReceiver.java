/*
 * Shows the "cmd_value" extra of each command broadcast as a short toast.
 */
package com.evvedor.candy.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

class ToastReceiver extends BroadcastReceiver {
    final MessageListener owner;

    ToastReceiver(MessageListener messageListener) {
        this.owner = messageListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
            // The helper's application context is used for the toast instead of the context passed
            // to onReceive.
            Toast.makeText(owner.helper.appContext, intent.getStringExtra("cmd_value"), Toast.LENGTH_SHORT).show();

    }
};
