package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * Replaces the Hyphenate chat SDK's EMMessageListener: receives the messages the chat engine
 * delivers to the logged-in user.
 */
public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);

    void onCmdMessageReceived(List<EMMessage> messages);

    void onMessageReadAckReceived(List<EMMessage> messages);

    void onMessageDeliveryAckReceived(List<EMMessage> messages);

    void onMessageChanged(EMMessage message, Object change);
}
