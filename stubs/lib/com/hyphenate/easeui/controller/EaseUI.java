package com.hyphenate.easeui.controller;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Replaces EaseUI's EaseUI controller: starts the chat engine, keeps the app's providers (users,
 * groups, notification settings), the notifier and the list of activities in the foreground.
 */
public class EaseUI {
    private static EaseUI instance;

    private final List<Activity> activities = new ArrayList<Activity>();
    private EaseNotifier notifier;
    private EaseUserProfileProvider userProvider;
    private EaseSettingsProvider settingsProvider;
    private EaseGroupProvider groupProvider;

    /** Gives EaseUI the app's users. */
    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);

        Collection<String> getBlackList();

        void setUserAvatar(Context context, String username, ImageView imageView);

        void setUserNick(String username, TextView textView);
    }

    /** Tells the notifier whether and how to notify of a message. */
    public interface EaseSettingsProvider {
        boolean isMsgNotifyAllowed(EMMessage message);

        boolean isMsgSoundAllowed(EMMessage message);

        boolean isMsgVibrateAllowed(EMMessage message);

        boolean isSpeakerOpened();
    }

    /** Shows a group's avatar and name. */
    public interface EaseGroupProvider {
        void setAvatar(String groupId, ImageView imageView);

        void setName(String groupId, TextView textView);
    }

    private EaseUI() {
    }

    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    /** Starts the chat engine with the options once; true when EaseUI is ready. */
    public synchronized boolean init(Context context, EMOptions options) {
        // notifier doubles as the started flag: the first call starts the engine with its options,
        // and later calls ignore their options and still return true.
        if (notifier == null) {
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            EMClient.getInstance().init(appContext, options);
            notifier = new EaseNotifier(appContext);
        }
        return true;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    /** An activity came to the front: the app is in the foreground, notifications start over. */
    public synchronized void pushActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(0, activity);
        }
        // Bringing any screen to the front also clears the notifier's counts and removes its
        // notification.
        if (notifier != null) {
            notifier.reset();
        }
    }

    public synchronized void popActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized boolean hasForegroundActivies() {
        return !activities.isEmpty();
    }

    public void setUserProfileProvider(EaseUserProfileProvider provider) {
        userProvider = provider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }

    public void setSettingsProvider(EaseSettingsProvider provider) {
        settingsProvider = provider;
    }

    public EaseSettingsProvider getSettingsProvider() {
        return settingsProvider;
    }

    public void setGroupProvider(EaseGroupProvider provider) {
        groupProvider = provider;
    }

    public EaseGroupProvider getGroupProvider() {
        return groupProvider;
    }
}
