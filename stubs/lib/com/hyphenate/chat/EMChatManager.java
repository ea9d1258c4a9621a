package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Replaces the Hyphenate chat SDK's chat manager: the logged-in user's conversations, sending,
 * read acks and the message listeners of the in-process chat engine ({@link EMClient}).
 */
public class EMChatManager {
    private final EMClient client;
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** The conversation with a user or group, or null when there is none yet. */
    public EMConversation getConversation(String id) {
        return client.findConversation(id, null, false);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type) {
        return client.findConversation(id, type, false);
    }

    /**
     * With create set, a missing conversation is made. Opening a group conversation this way
     * makes the logged-in user a member of the group, so group messages reach them.
     */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean create) {
        return client.findConversation(id, type, create);
    }

    /** The logged-in user's conversations that hold messages, by user or group id (a copy). */
    public Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> all = new HashMap<String, EMConversation>();
        synchronized (client) {
            for (EMConversation conversation : client.conversations().values()) {
                if (conversation.getLastMessage() != null) {
                    all.put(conversation.conversationId(), conversation);
                }
            }
        }
        return all;
    }

    /** Unread messages of all the logged-in user's conversations. */
    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /**
     * Stores the message in its conversation and hands it to its receivers: the user it is
     * addressed to, or every other member of the group. Receivers that are not logged in get it
     * at their next login. The message's status callback hears the result.
     */
    public void sendMessage(EMMessage message) {
        EMCallBack callback = message.getMessageStatusCallback();
        String me = client.getCurrentUser();
        if (me == null || message.getTo() == null || message.getTo().length() == 0) {
            message.setStatus(EMMessage.Status.FAIL);
            if (callback != null) {
                callback.onError(me == null ? EMError.USER_NOT_LOGIN : EMError.MESSAGE_INVALID,
                        me == null ? "not logged in" : "no receiver");
            }
            return;
        }
        message.setFrom(me);
        message.setStatus(EMMessage.Status.INPROGRESS);
        if (message.getType() != EMMessage.Type.CMD) {
            client.findConversation(message.getTo(), typeOf(message.getChatType()), true).appendMessage(message);
        }
        // Delivery happens at once on the calling thread, so the status callback fires before
        // sendMessage returns. The SDK sends through its server in the background and calls back
        // later on another thread.
        client.route(message);
        message.setStatus(EMMessage.Status.SUCCESS);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Tells the sender that the logged-in user has read the message (when acks are on). */
    public void ackMessageRead(String to, String msgId) throws HyphenateException {
        if (client.getCurrentUser() == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        if (client.getOptions() != null && !client.getOptions().getRequireAck()) {
            return;
        }
        EMConversation conversation = client.findConversation(to, null, false);
        EMMessage message = conversation == null ? null : conversation.getMessage(msgId);
        if (message != null) {
            message.setAcked(true);
            client.ackSender(message);
        }
    }

    /** Stores received messages in their conversations and tells the listeners. */
    void receive(List<EMMessage> messages) {
        List<EMMessage> chats = new ArrayList<EMMessage>();
        List<EMMessage> cmds = new ArrayList<EMMessage>();
        for (EMMessage message : messages) {
            if (message.getType() == EMMessage.Type.CMD) {
                cmds.add(message);
            } else {
                String id = message.getChatType() == EMMessage.ChatType.Chat ? message.getFrom() : message.getTo();
                client.findConversation(id, typeOf(message.getChatType()), true).appendMessage(message);
                chats.add(message);
            }
        }
        for (EMMessageListener listener : listeners) {
            if (!chats.isEmpty()) {
                listener.onMessageReceived(chats);
            }
            if (!cmds.isEmpty()) {
                listener.onCmdMessageReceived(cmds);
            }
        }
    }

    void readAckReceived(EMMessage message) {
        List<EMMessage> acked = new ArrayList<EMMessage>();
        acked.add(message);
        for (EMMessageListener listener : listeners) {
            listener.onMessageReadAckReceived(acked);
        }
    }

    static EMConversation.EMConversationType typeOf(EMMessage.ChatType chatType) {
        switch (chatType) {
            case GroupChat:
                return EMConversation.EMConversationType.GroupChat;
            case ChatRoom:
                return EMConversation.EMConversationType.ChatRoom;
            default:
                return EMConversation.EMConversationType.Chat;
        }
    }
}
