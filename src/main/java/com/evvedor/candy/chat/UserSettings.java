/*
 * Front for chat settings and stored chat data: alert toggles are read through an in-memory cache
 * backed by UserPrefs, disabled groups and ids come from ClusterStore or DbManager, and login
 * fields live in the default shared preferences. Getters fill settingCache on first read and
 * setters write through to the store and then the cache, so the two stay in step only while every
 * change goes through this object. The store objects are created lazily on first use, and
 * UserPrefs is initialised in the constructor before any toggle can be read.
 */
package com.evvedor.candy.chat;

import android.content.Context;
import android.preference.PreferenceManager;

import com.evvedor.candy.R;
import com.evvedor.candy.db.ClusterStore;
import com.evvedor.candy.db.DbManager;
import com.evvedor.candy.net.model.NearClass;
import com.evvedor.candy.net.model.base.Cluster;
import com.evvedor.candy.util.UserPrefs;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * chat user settings
 */
public class UserSettings {
    /**
     * Created on first use by getDisabledIds; saveUser and getUsers build their own DbManager on
     * every call instead.
     */
    DbManager userStore = null;
    ClusterStore clusterStore = null;
    protected Context context = null;

    /**
     * Per-instance cache keyed by SettingKey; a missing entry means the store has not been read
     * yet, and separate UserSettings instances never see each other's cached values.
     */
    protected Map<SettingKey, Object> settingCache = new HashMap<SettingKey, Object>();

    public UserSettings(Context context) {
        this.context = context;
        // Every toggle getter and setter calls UserPrefs.getInstance, so init has to run here
        // first.
        UserPrefs.init(context);
    }


    /**
     * save a cluster
     */
    public void saveCluster(Cluster cluster) {
        if (clusterStore == null)
            clusterStore = new ClusterStore(context);
        clusterStore.saveCluster(cluster);

    }

    /**
     * save a contact user
     *
     * @param user
     */
    public void saveUser(EaseUser user) {
        new DbManager(context).saveContact(user);
    }

    public Map<String, EaseUser> getUsers() {
        return new DbManager(context).getContactList();
    }

    /**
     * get setting of vibrate and play tone
     */
    public boolean isVibrateAndPlayToneOn() {
        // Cache first; on a miss the value is read once from UserPrefs and kept, so later calls
        // skip the store.
        Object val = settingCache.get(SettingKey.VibrateAndPlayToneOn);
        if (val == null) {
            val = UserPrefs.getInstance().isNotificationEnabled();
            settingCache.put(SettingKey.VibrateAndPlayToneOn, val);
        }

        // A null value falls back to true, so the toggle reads as on when nothing is available.
        return (Boolean) (val == null ? true : val);

    }

    public void setVibrateAndPlayToneOn(boolean on) {
        // Store first, then cache, so the next getter call returns the new value without
        // rereading.
        UserPrefs.getInstance().setNotificationEnabled(on);
        settingCache.put(SettingKey.VibrateAndPlayToneOn, on);
    }

    public boolean isPlayToneOn() {
        Object val = settingCache.get(SettingKey.PlayToneOn);
        if (val == null) {
            val = UserPrefs.getInstance().isSoundEnabled();
            settingCache.put(SettingKey.PlayToneOn, val);
        }

        return (Boolean) (val == null ? true : val);
    }

    public void setPlayToneOn(boolean on) {
        UserPrefs.getInstance().setSoundEnabled(on);
        settingCache.put(SettingKey.PlayToneOn, on);
    }

    public boolean isVibrateOn() {
        Object val = settingCache.get(SettingKey.VibrateOn);

        if (val == null) {
            val = UserPrefs.getInstance().isVibrateEnabled();
            settingCache.put(SettingKey.VibrateOn, val);
        }

        return (Boolean) (val == null ? true : val);
    }

    public void setVibrateOn(boolean on) {
        UserPrefs.getInstance().setVibrateEnabled(on);
        settingCache.put(SettingKey.VibrateOn, on);
    }

    public boolean isSpeakerOn() {
        Object val = settingCache.get(SettingKey.SpakerOn);

        if (val == null) {
            val = UserPrefs.getInstance().isSpeakerEnabled();
            settingCache.put(SettingKey.SpakerOn, val);
        }

        return (Boolean) (val == null ? true : val);

    }

    public void setSpeakerOn(boolean on) {
        UserPrefs.getInstance().setSpeakerEnabled(on);
        settingCache.put(SettingKey.SpakerOn, on);
    }


    public boolean isTopGroupOn() {
        // Not cached: reads the ChatroomOwnerLeave flag from UserPrefs on every call.
        return UserPrefs.getInstance().isChatroomOwnerLeave();
    }

    public void setTopGroupOn(boolean on) {
        UserPrefs.getInstance().setChatroomOwnerLeave(on);
    }

    @SuppressWarnings("unchecked")
    public List<String> getDisabledGroups() {
        Object ids = settingCache.get(SettingKey.DisabledGroups);
        if (clusterStore == null)
            clusterStore = new ClusterStore(context);
        // The list is cached by reference, so changes a caller makes to the returned list show up
        // in later calls without reaching ClusterStore.
        if (ids == null) {
            ids = clusterStore.getDisabledGroups();
            settingCache.put(SettingKey.DisabledGroups, ids);
        }
        return (List<String>) ids;
    }

    public void setDisabledGroups(List<String> groups) {
        if (clusterStore == null)
            clusterStore = new ClusterStore(context);
        clusterStore.setDisabledGroups(groups);
        // The caller's list itself goes into the cache, not a copy.
        settingCache.put(SettingKey.DisabledGroups, groups);
    }

    /** Keeps the classes the server lists as blocked (CLUSTER_BLOCK at login): their alerts stay off. */
    public void saveBlackList(List<String> groups) {
        // Copies the list first, so later changes to the caller's list do not leak into the cache.
        setDisabledGroups(new java.util.ArrayList<String>(groups));
    }


    @SuppressWarnings("unchecked")
    public List<String> getDisabledIds() {
        Object ids = settingCache.get(SettingKey.DisabledIds);
        if (userStore == null)
            userStore = new DbManager(context);

        // Loaded once from DbManager and then served from the cache for the life of this object.
        if (ids == null) {
            ids = userStore.getDisabledIds();
            settingCache.put(SettingKey.DisabledIds, ids);
        }
        return (List<String>) ids;
    }

    public String getUsername() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("username", null);
    }

    public void setUsername(String username) {
        // commit writes synchronously and blocks until the preference file is updated.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("username", username).commit();
    }

    public String getPassword() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pwd", null);
    }

    public void setPassword(String password) {
        // Stored under the key pwd in the same default preferences file as the username.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pwd", password).commit();
    }

    public Map<String, EaseUser> getSystemUsers() {
        // Builds two fixed pseudo-contacts, keyed by username, whose nick comes from string
        // resources and whose avatar is an android.resource URI pointing at a bundled drawable.
        Map<String, EaseUser> users = new HashMap<String, EaseUser>();

        EaseUser newFriends = new EaseUser("shenqingxiaoxi");
        newFriends.setNick(context.getString(R.string.shen_qing_xiang_xi));
        newFriends.setAvatar("android.resource://" + context.getPackageName() + "/" + R.drawable.xiaoxitz);
        users.put(newFriends.getUsername(), newFriends);

        EaseUser kechengUser = new EaseUser("kechengxiaoxi");
        kechengUser.setNick(context.getString(R.string.ke_cheng_xiao_xi));
        kechengUser.setAvatar("android.resource://" + context.getPackageName() + "/" + R.drawable.kechengxiaoxi);
        users.put(kechengUser.getUsername(), kechengUser);

        return users;
    }

    public boolean saveNearClasses(List<NearClass> nearClasses) {
        if (clusterStore == null)
            clusterStore = new ClusterStore(context);
        clusterStore.saveNearClasses(nearClasses);
        // Always returns true.
        return true;
    }

    public List<NearClass> getNearClasses() {
        if (clusterStore == null)
            clusterStore = new ClusterStore(context);
        return clusterStore.getNearClasses();
    }
}
