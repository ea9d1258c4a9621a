/*
 * Receives chat messages from the Hyphenate SDK. Each received message is passed to the shared
 * notifier, and then MainActivity refreshes once for the whole batch. Command messages, read acks,
 * delivery acks and message changes are ignored.
 */
package com.evvedor.candy.ui.activity;

import com.evvedor.candy.chat.ChatHelper;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;

import java.util.List;

class MainMessageListener implements EMMessageListener {

    MainMessageListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            ChatHelper.getInstance().getNotifier().onNewMsg(message);
        }
        // The activity refreshes once per batch, not once per message.
        activity.refreshOnUiThread();
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {

    }

    @Override
    public void onMessageReadAckReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDeliveryAckReceived(List<EMMessage> message) {
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }

    final MainActivity activity;
}
