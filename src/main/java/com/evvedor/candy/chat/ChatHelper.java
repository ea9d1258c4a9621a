/*
 * Singleton that sets up the chat SDK and its EaseUI layer, and holds the per-login chat caches.
 * init builds UserSettings first, derives the SDK options from it, and then initializes EaseUI.
 * Only when that succeeds does it keep the context, register the providers and listeners, and open
 * the DbManager. Users, contacts and groups load lazily from the model on first read while a token
 * exists, and reset empties them after logout. syncGroups starts the group-list request;
 * GroupListCallback writes the result back through saveGroups and the package-visible flags. The
 * listener and provider classes all share this one instance.
 */
package com.evvedor.candy.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.evvedor.candy.data.DataStore;
import com.evvedor.candy.db.DbManager;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.client.HttpMethod;
import com.evvedor.candy.net.client.HttpRequest;
import com.evvedor.candy.net.model.NearClass;
import com.evvedor.candy.ui.CandiesApplication;
import com.evvedor.candy.ui.activity.MainActivity;
import com.evvedor.candy.util.UserPrefs;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatHelper {
    private static final String TAG = "CandyHXSDKHelper";
    /**
     * Assigned only after EaseUI init succeeds. addActivity, removeActivity, getNotifier and
     * registerProviders dereference it, so they need a successful init first.
     */
    EaseUI easeUI;
    // 当前用户的环信id
    private String currentUsername;
    private EMMessageListener messageListener;
    /**
     * Replaced by registerListeners. notifyListeners iterates it, so that method must run before
     * any sync result arrives.
     */
    private List<GroupSyncListener> listeners;
    /**
     * Null until init. init also uses it as its run-once guard, and most accessors dereference it.
     */
    UserSettings model = null;
    private DbManager dbManager;
    // 全局Context
    Context appContext = null;
    private EMConnectionListener connectionListener;
    /**
     * For users, contacts and groups, null means "not loaded": each getter rebuilds its map from
     * the model on the next read while logged in.
     */
    private Map<String, EaseUser> contacts;
    private Map<String, NearClass> groups;
    private Map<String, EaseUser> users;
    /**
     * The group-list request in flight. syncGroups replaces it, reset cancels it, and
     * GroupListCallback clears it when a result arrives.
     */
    HttpRequest currentRequest = null;
    /**
     * Set true by GroupListCallback after a successful sync. ConnectionListener reads it to choose
     * between a full resync and ReloginThread.
     */
    boolean groupsLoaded = false;
    private boolean groupsSynced = false;
    /**
     * Keeps registerGroupListener from adding a second GroupChangeHandler; reset clears it.
     */
    private boolean groupListenerAdded;

    private ChatHelper() {
    }

    /**
     * Lazily creates the instance; synchronized so concurrent first calls share one instance.
     */
    public synchronized static ChatHelper getInstance() {
        if (instance == null) {
            instance = new ChatHelper();
        }
        return instance;
    }

    private static ChatHelper instance = null;  //emd of singleton pattern

    /**
     * 初始化
     *
     * @param context 应用程序上下文
     */
    public void init(Context context) {
        // Because model is set before EaseUI init, a second call does nothing, even when that
        // EaseUI init returned false.
        if (model == null) {
            model = new UserSettings(context);
            EMOptions options = createOptions();
            if (EaseUI.getInstance().init(context, options)) {
                appContext = context;
                EMClient.getInstance().setDebugMode(false);
                Log.d(TAG, "init true");
                // easeUI must be assigned before registerProviders, which calls setters on it.
                easeUI = EaseUI.getInstance();
                registerProviders();
                // UserPrefs is ready before the listeners are registered, because a connection
                // event reaches isLoggedIn, which reads UserPrefs.
                UserPrefs.init(context);
                registerListeners();
                initDbManager();
            }

        }
    }

    /**
     * This calls getModel(), so model must be assigned before it runs; init assigns it first.
     */
    private EMOptions createOptions() {
        EMOptions options = new EMOptions();
        // Group and friend invitations are accepted automatically, and read and delivery acks are
        // not requested.
        options.setAcceptInvitationAlways(true);
        options.setRequireAck(false);
        options.setRequireDeliveryAck(false);

        options.setMipushConfig("YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        // Whether a chatroom owner may leave follows the model's top-group setting at the moment
        // init runs.
        options.allowChatroomOwnerLeave(getModel().isTopGroupOn());
        // Local messages of a group are deleted when the user leaves it.
        options.setDeleteMessagesAsExitGroup(true);
        options.setAutoAcceptGroupInvitation(true);
        return options;
    }

    private void initDbManager() {
        dbManager = new DbManager(appContext);

    }

    public void addActivity(Activity activity){
        easeUI.pushActivity(activity);
    }

    public void removeActivity(Activity activity){
        easeUI.popActivity(activity);
    }

    public EaseNotifier getNotifier(){
        return easeUI.getNotifier();
    }

    // 登出后清理状态
    synchronized void reset() {
        if (currentRequest != null) {
            currentRequest.cancel();
            currentRequest = null;
        }
        model.setSpeakerOn(false);
        model.setTopGroupOn(false);
        groupsLoaded = false;
        groupsSynced = false;

        groupListenerAdded = false;

        // Setting null rather than empty maps makes the next getter reload from the model once a
        // token exists again.
        this.setGroups(null);
        this.setUsers(null);
        this.setContacts(null);
        DataStore.getInstance().clear();
    }

    /**
     * 注册群组和联系人监听
     */
    public void registerGroupListener() {
        // Guarded so repeated calls register the SDK group listener at most once per reset.
        if (!groupListenerAdded) {
            EMClient.getInstance().groupManager().addGroupChangeListener(new GroupChangeHandler(this));
            groupListenerAdded = true;
        }
    }


    /**
     * 注册各种监听器
     */
    protected void registerListeners() {
        // Starts a fresh, empty list, so any GroupSyncListener held before is dropped.
        listeners = new ArrayList<>();
        // Cleared so that the first onConnected runs syncGroups instead of ReloginThread.
        groupsLoaded = false;
        // 注册连接监听
        connectionListener = new ConnectionListener(this);
        //注册连接监听到环信sdk
        EMClient.getInstance().addConnectionListener(connectionListener);
        registerGroupListener();
        //注册消息监听器
        registerMessageListener();
    }


    protected void onConflict() {
        // The intent starts from the application context, so FLAG_ACTIVITY_NEW_TASK is needed.
        // MainActivity reads the boolean extra.
        Intent intent = new Intent(appContext, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("conflict", true);
        appContext.startActivity(intent);
    }

    protected void onAccountRemoved() {
        Intent intent = new Intent(appContext, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("account_removed", true);
        appContext.startActivity(intent);
    }

    /**
     * 注册消息监听
     */
    protected void registerMessageListener() {
        messageListener = new MessageListener(this);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);

    }

    /**
     * 获取当前登录用户id
     *
     * @return
     */
    public String getCurrentUserId() {
        return getModel().getPassword();//使用userId

    }

    public boolean isLoggedIn() {
        // A non-empty token counts as logged in. This gates every lazy load and syncGroups.
        return !TextUtils.isEmpty(UserPrefs.getInstance().getToken());
    }

    public UserSettings getModel() {
        return model;
    }

    /**
     * 获取用户列表
     *
     * @return
     */
    public Map<String, EaseUser> getUsers() {
        // When logged out, or when the model yields null, a fresh empty HashMap is returned.
        // Writes into it, such as saveContact's put, are not kept in the cache.
        if (isLoggedIn() && users == null) {
            users = model.getUsers();
        }
        return users == null ? new HashMap<String, EaseUser>()
                : users;
    }

    public void setUsers(Map<String, EaseUser> users) {
        this.users = users;
    }

    public String getCurrentUsername() {
        // Read from the model once; setCurrentUsername keeps the cache and the model in step.
        if (currentUsername == null) {
            currentUsername = model.getUsername();
        }
        return currentUsername;
    }

    public Map<String, EaseUser> getContacts() {
        if (isLoggedIn() && contacts == null) {
            contacts = model.getSystemUsers();
        }
        return contacts == null ? new HashMap<String, EaseUser>()
                : contacts;
    }

    public void setContacts(Map<String, EaseUser> contacts) {
        this.contacts = contacts;
    }

    public Map<String, NearClass> getGroups() {
        // Unlike getUsers, this returns null when logged out and not yet loaded. Entries are keyed
        // by cluster id, so with two classes both having id "7", the later one in the list wins.
        if (isLoggedIn() && groups == null) {
            groups = new HashMap<String, NearClass>();
            List<NearClass> nearClasses = model.getNearClasses();
            for (NearClass nearClass : nearClasses) {
                groups.put(nearClass.getCluster_id(), nearClass);
            }

            Log.d(TAG, "getGroupList" + groups);
        }
        return groups;
    }

    public NearClass getNeighborGroup() {
        // Called for its lazy-load side effect; the field is then read directly.
        getGroups();
        if (groups != null) {
            for (NearClass group : groups.values()) {
                // Returns the first match in HashMap order, so when several groups are neighbors,
                // which one is returned is not fixed.
                if (group.getIsNeighbor() == 1) {
                    return group;
                }
            }
        }
        return null;
    }

    public NearClass getGroup(String groupId) {
        getGroups();
        return groups == null ? null : groups.get(groupId);
    }

    public void setGroups(Map<String, NearClass> groups) {
        this.groups = groups;
    }

    public void removeGroup(String groupId) {
        // Only the in-memory map changes. The groups in the model remain, so a later reload of the
        // map brings the group back.
        if (groups != null) {
            groups.remove(groupId);
        }
    }

    public void notifyListeners(boolean success) {
        // Called by GroupListCallback with the outcome of each group-list request.
        for (GroupSyncListener listener : listeners) {
            listener.onSyncComplete(success);
        }
    }


    public EaseUser getUser(String username) {
        EaseUser user;
        // username must be non-null. The current user comes from UserPrefs; anyone else is looked
        // up in users first, then contacts.
        if (username.equals(getCurrentUsername())) {
            UserPrefs.getInstance();
            user = UserPrefs.getUserInfo(CandiesApplication.getInstance());
        } else {
            user = getUsers().get(username);
            if (user == null) {
                user = getContacts().get(username);
            }
        }
        return user;
    }

    public void saveContact(EaseUser user) {
        // The put reaches the cache only when getUsers returns the loaded map; the model copy is
        // saved either way.
        getUsers().put(user.getUsername(), user);
        model.saveUser(user);
    }

    public void setCurrentUsername(String username) {
        this.currentUsername = username;
        model.setUsername(username);
    }

    public void setCurrentUserId(String userId) {
        getModel().setPassword(userId);
    }

    public synchronized void markGroupsSynced() {
        // Synchronized; called both from GroupListCallback and from ReloginThread's background
        // thread.
        if (!groupsSynced) {
            groupsSynced = true;
        }

    }

    public void saveGroups(List<NearClass> nearClasses) {
        // The list is saved first, then the cache is dropped and rebuilt so getGroups reflects it.
        // The rebuild happens only while logged in.
        model.saveNearClasses(nearClasses);
        groups = null;
        getGroups();
    }

    protected void registerProviders() {
        // All four providers read this same helper, so they see whatever the caches currently
        // hold.
        easeUI.setUserProfileProvider(new UserProfileProvider(this));
        easeUI.setSettingsProvider(new SettingsProvider(this));
        easeUI.setGroupProvider(new GroupProvider(this));
        easeUI.getNotifier().setNotificationInfoProvider(new NotificationInfoProvider(this));
    }

    final void ensureApplyConversation() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("shenqingxiaoxi", EMConversation.EMConversationType.Chat);

        // Calls sendWelcomeMessage only when the fixed-id one-to-one conversation is absent or
        // holds no messages.
        if (conversation == null || conversation.getAllMessages().size() == 0) {
            sendWelcomeMessage("shenqingxiaoxi");
        }
    }

    private void sendWelcomeMessage(String username) {
        EMMessage message = createTextMessage(username);
    }


    private EMMessage createTextMessage(String username) {


        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);

        return message;
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        // LogoutCallback runs reset before handing the outcome to the caller's callback.
        EMClient.getInstance().logout(unbindDeviceToken, new LogoutCallback(this, callback));
    }


    final void createGroupConversation(String groupId) {
        // Passing true creates the local group conversation if it does not exist yet.
        EMClient.getInstance().chatManager().getConversation(groupId, EMConversation.EMConversationType.GroupChat, true);
    }


    public synchronized void syncGroups(final EMCallBack callBack) {
        // When not logged in, the callback gets code 1000 and no request is made.
        if (!isLoggedIn()) {
            if (callBack != null) {
                callBack.onError(1000, "未登录");
            }
            return;
        }

        // Any pending request is cancelled first, so currentRequest holds at most the latest
        // group-list request.
        if (currentRequest != null) {
            currentRequest.cancel();
            currentRequest = null;
        }
        currentRequest = new GroupListCallback(this, HttpMethod.POST, null, ApiEndpoint.IM_MYGROUP.getResultType(),
                CandiesApplication.getInstance(), ApiEndpoint.IM_MYGROUP, null, callBack)
                .addParam("user_id", TextUtils.isEmpty(CandiesApplication.getInstance().getAccountName())?"0":CandiesApplication.getInstance().getAccountName())
                .addParam("token", UserPrefs.getInstance().getToken());
        currentRequest.executeWithMode(1);

    }


}
