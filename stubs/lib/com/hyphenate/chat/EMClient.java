package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Replaces the Hyphenate chat SDK's EMClient with an in-process chat engine. It plays both the
 * chat server and the one client of this process:
 * <ul>
 * <li>login takes any user name; the first login of a name sets its password, later logins must
 * give the same one (else {@link EMError#INVALID_PASSWORD});</li>
 * <li>each user keeps their conversations (by user or group id) across logins;</li>
 * <li>a sent message goes to the user it is addressed to, or to every other member of the group
 * (a user becomes a member by opening the group's conversation, and then gets the messages the
 * group had before); a receiver who is logged in gets it at once through the message listeners,
 * anyone else at their next login;</li>
 * <li>logout ends the session.</li>
 * </ul>
 * Login calls back on a thread of its own; other callbacks run on the calling thread.
 */
public class EMClient {
    private static final String TAG = "EMClient";
    private static EMClient instance;

    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private EMOptions options;
    private boolean debugMode;
    private String currentUser;

    // the server side: accounts, messages waiting for their receiver, group members, and each
    // user's conversations
    private final Map<String, String> passwords = new HashMap<String, String>();
    /**
     * All accounts, conversations, group members and waiting messages live only in memory and are
     * lost when the process ends. The SDK keeps conversations in a local database and undelivered
     * messages on its server.
     */
    private final Map<String, List<EMMessage>> mailboxes = new HashMap<String, List<EMMessage>>();
    private final Map<String, Set<String>> groupMembers = new HashMap<String, Set<String>>();
    private final Map<String, Map<String, EMConversation>> userConversations = new HashMap<String, Map<String, EMConversation>>();
    private final Map<String, List<EMMessage>> groupHistory = new HashMap<String, List<EMMessage>>();

    private EMClient() {
    }

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    /** Takes the options; the engine needs nothing from the context. */
    public void init(Context context, EMOptions options) {
        // The context is ignored here. The SDK uses it to set up its local storage and its server
        // connection.
        this.options = options;
    }

    EMOptions getOptions() {
        return options;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /** The logged-in user, or null. */
    public synchronized String getCurrentUser() {
        return currentUser;
    }

    /** True while a user is logged in (from login until logout). */
    public synchronized boolean isLoggedInBefore() {
        // This is true only while this process has a logged-in user. The SDK keeps the login on
        // the device, so it also answers true after an app restart if the user never logged out.
        return currentUser != null;
    }

    /** Logs in on a thread of its own, as the SDK does; the callback and what follows run there. */
    public void login(final String username, final String password, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loginNow(username, password, callback);
            }
        }, "EMClient-login").start();
    }

    private void loginNow(String username, String password, EMCallBack callback) {
        List<EMMessage> waiting;
        synchronized (this) {
            int error = 0;
            // Any user name is accepted, and the first login of a name creates that account with
            // the given password. The SDK checks against accounts registered on the Hyphenate
            // server, so an unknown name fails there.
            if (TextUtils.isEmpty(username)) {
                error = EMError.INVALID_USER_NAME;
            } else if (TextUtils.isEmpty(password)
                    || (passwords.containsKey(username) && !passwords.get(username).equals(password))) {
                error = EMError.INVALID_PASSWORD;
            }
            if (error != 0) {
                if (callback != null) {
                    callback.onError(error, error == EMError.INVALID_USER_NAME ? "invalid user name" : "invalid password");
                }
                return;
            }
            passwords.put(username, password);
            currentUser = username;
            waiting = mailboxes.remove(username);
        }
        if (debugMode) {
            Log.d(TAG, "login " + username);
        }
        if (callback != null) {
            callback.onSuccess();
        }
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        if (waiting != null) {
            chatManager.receive(waiting);
        }
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        synchronized (this) {
            // The unbindDeviceToken argument is ignored, and the callback runs on the calling
            // thread before logout returns. The SDK logs out asynchronously.
            currentUser = null;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The logged-in user's conversations (those made while logged out go to an unnamed store). */
    synchronized Map<String, EMConversation> conversations() {
        String key = currentUser == null ? "" : currentUser;
        Map<String, EMConversation> map = userConversations.get(key);
        if (map == null) {
            map = new HashMap<String, EMConversation>();
            userConversations.put(key, map);
        }
        return map;
    }

    EMConversation findConversation(String id, EMConversation.EMConversationType type, boolean create) {
        if (id == null) {
            return null;
        }
        EMConversation conversation;
        List<EMMessage> before = new ArrayList<EMMessage>();
        synchronized (this) {
            Map<String, EMConversation> map = conversations();
            conversation = map.get(id);
            if (conversation == null && create) {
                conversation = new EMConversation(id, type == null ? EMConversation.EMConversationType.Chat : type);
                map.put(id, conversation);
            }
            // a new member gets what the group said before
            if (conversation != null && create && currentUser != null
                    && conversation.getType() != EMConversation.EMConversationType.Chat
                    && members(id).add(currentUser) && groupHistory.containsKey(id)) {
                for (EMMessage message : groupHistory.get(id)) {
                    if (!currentUser.equals(message.getFrom())) {
                        before.add(message.receivedCopy());
                    }
                }
            }
        }
        if (!before.isEmpty()) {
            chatManager.receive(before);
        }
        return conversation;
    }

    private Set<String> members(String groupId) {
        Set<String> members = groupMembers.get(groupId);
        if (members == null) {
            members = new LinkedHashSet<String>();
            groupMembers.put(groupId, members);
        }
        return members;
    }

    /** Hands a sent message to each receiver: now if logged in, else into their mailbox. */
    void route(EMMessage message) {
        List<EMMessage> now = new ArrayList<EMMessage>();
        synchronized (this) {
            List<String> receivers = new ArrayList<String>();
            if (message.getChatType() == EMMessage.ChatType.Chat) {
                receivers.add(message.getTo());
            } else {
                Set<String> members = members(message.getTo());
                members.add(message.getFrom());
                List<EMMessage> history = groupHistory.get(message.getTo());
                if (history == null) {
                    history = new ArrayList<EMMessage>();
                    groupHistory.put(message.getTo(), history);
                }
                if (message.getType() != EMMessage.Type.CMD) {
                    history.add(message);
                }
                for (String member : members) {
                    if (!member.equals(message.getFrom())) {
                        receivers.add(member);
                    }
                }
            }
            for (String receiver : receivers) {
                EMMessage copy = message.receivedCopy();
                if (receiver.equals(currentUser)) {
                    now.add(copy);
                } else {
                    List<EMMessage> mailbox = mailboxes.get(receiver);
                    if (mailbox == null) {
                        mailbox = new ArrayList<EMMessage>();
                        mailboxes.put(receiver, mailbox);
                    }
                    mailbox.add(copy);
                }
            }
        }
        if (!now.isEmpty()) {
            chatManager.receive(now);
        }
    }

    /** Marks the sender's copy of a read message as acked and tells them if they are logged in. */
    void ackSender(EMMessage received) {
        EMMessage sent = null;
        boolean senderOnline;
        synchronized (this) {
            String conversationId = received.getChatType() == EMMessage.ChatType.Chat ? currentUser : received.getTo();
            Map<String, EMConversation> senderConversations = userConversations.get(received.getFrom());
            EMConversation conversation = senderConversations == null ? null : senderConversations.get(conversationId);
            if (conversation != null) {
                sent = conversation.getMessage(received.getMsgId());
            }
            senderOnline = received.getFrom().equals(currentUser);
        }
        if (sent != null) {
            sent.setAcked(true);
            if (senderOnline) {
                chatManager.readAckReceived(sent);
            }
        }
    }
}
