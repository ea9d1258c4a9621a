package com.hyphenate.chat;

/**
 * Replaces the Hyphenate chat SDK's EMCmdMessageBody: the action of a CMD (pass-through) message.
 * CMD messages reach {@link com.hyphenate.EMMessageListener#onCmdMessageReceived} and are not
 * stored in conversations.
 */
public class EMCmdMessageBody extends EMMessageBody {
    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }

    @Override
    public String toString() {
        return "cmd:\"" + action + "\"";
    }
}
