/*
 * App-wide preference store in two parts. A singleton, created once by init and returned by
 * getInstance, reads and writes settings and tokens in the "saveInfo" preferences through one
 * shared editor, committing after every put. The static setUserInfo and getUserInfo keep a
 * UserInfo in the separate "Info" preferences and cache it in a static field. After the first
 * load, reads come from memory until setUserInfo replaces the cached object. The city is held only
 * in memory and is never persisted.
 */
package com.evvedor.candy.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.evvedor.candy.net.model.UserInfo;

public class UserPrefs {

	/**
	 * prefs and editor are static but are assigned by the private constructor, which init runs at
	 * most once; every instance method relies on init having run.
	 */
	private static SharedPreferences prefs;
	private static UserPrefs instance;
	private static SharedPreferences.Editor editor;

	@SuppressLint("CommitPrefEdits")
	private UserPrefs(Context context) {
		
		// Only the Context passed to the first init call is used; later calls change nothing.
		prefs = context.getSharedPreferences("saveInfo",
				Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	/**
	 * Throws until init has been called.
	 */
	public static UserPrefs getInstance() {
		if (instance == null) {
			throw new RuntimeException("please init first!");
		}
		return instance;
	}

	/**
	 * synchronized, so two threads calling init together still build one instance.
	 */
	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new UserPrefs(context);
		}
	}
	
    /**
     * A null info is replaced by an empty UserInfo, so later reads get that empty object rather
     * than a reload from preferences.
     */
    public static void setUserInfo(Context context, UserInfo info) {

        if (info == null) {
            info = new UserInfo();
        }

        // The cache is updated first, and getUserInfo returns it without rereading preferences.
        cachedUserInfo = info;
        saveUserInfo(context, info);
    }

	/**
	 * Get UserInfo.
	 *
	 * @return the user info
	 */
	public static synchronized UserInfo getUserInfo(Context context) {
		// Preferences are read only while nothing is cached, normally on the first call; after
		// that, changes made to the "Info" file by other code are not seen here.
		if (cachedUserInfo == null) {
			cachedUserInfo = loadUserInfo(context);
        }
		return cachedUserInfo;
	}

	/**
	 * Save user info to preference
	 *
	 * @param context
	 *            the context
	 * @param info
	 *            the info
	 */
	@SuppressLint("CommitPrefEdits")
	private static void saveUserInfo(Context context, UserInfo info) {

		if (info != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(
                    "Info", Context.MODE_PRIVATE).edit();

            // Writing the fields, and any commit, are left to UserInfo.save; this method only
            // supplies an editor for the "Info" file, separate from the shared editor.
            info.save(editor);
        }
	}

	/**
	 * Load user info.
	 *
	 * @param context
	 *            the context
	 * @return the user info
	 */
	private static UserInfo loadUserInfo(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("Info",
				Context.MODE_PRIVATE);
        
        return UserInfo.fromSharedPreferences(preferences);
    }

    /**
     * Is enabled
     */
    public boolean isEnabled() {
        // Always true; no preference is read.
        return true;
    }


    private static String KEY_TOKEN = "token";
    public void setToken(String token) {
        // commit writes synchronously. Because the editor is shared, it also writes any other puts
        // pending on that editor.
        editor.putString(KEY_TOKEN, token);
        editor.commit();
    }

    public String getToken() {
        // An empty string means no token has been stored.
        return prefs.getString(KEY_TOKEN, "");
    }


    private String notificationKey = "shared_key_setting_notification";
    /**
     * 设置全局开关
     *
     * @param open
     */
    public void setNotificationEnabled(boolean open) {
        editor.putBoolean(notificationKey, open);
        editor.commit();
    }

    public boolean isNotificationEnabled() {
        // Defaults to true, as do the sound, vibrate, speaker and chatroom-owner-leave settings,
        // so each counts as on until it is switched off.
        return prefs.getBoolean(notificationKey, true);
    }


    private static String KEY_CALL = "call";
    public void setCall(String value) {
        editor.putString(KEY_CALL, value);
        editor.commit();
    }

    public String getCall() {
        // Returns the built-in default shown here until setCall stores a value.
        return prefs.getString(KEY_CALL, "400-000-0000");
    }


    private String soundKey = "shared_key_setting_sound";
    public void setSoundEnabled(boolean value) {
        editor.putBoolean(soundKey, value);
        editor.commit();
    }

    public boolean isSoundEnabled() {
        return prefs.getBoolean(soundKey, true);
    }


    private static String KEY_TOKEN_TIME = "token_time";
    public void setTokenTime(String value) {
        editor.putString(KEY_TOKEN_TIME, value);
        editor.commit();
    }

    public String getTokenTime() {
        // Returns the default range text until setTokenTime stores a value; the value is kept as a
        // string and is not parsed here.
        return prefs.getString(KEY_TOKEN_TIME, "10:00~20:00");
    }


    private String vibrateKey = "shared_key_setting_vibrate";
    /**
     * 设置关闭声音时是否震动
     *
     * @param open
     */
    public void setVibrateEnabled(boolean open) {
        editor.putBoolean(vibrateKey, open);
        editor.commit();
    }

    public boolean isVibrateEnabled() {
        return prefs.getBoolean(vibrateKey, true);
    }


    private String speakerKey = "shared_key_setting_speaker";
    public boolean isSpeakerEnabled() {
        return prefs.getBoolean(speakerKey, true);
    }

    public void setSpeakerEnabled(boolean open) {
        editor.putBoolean(speakerKey, open);
        editor.commit();
    }


    private static String KEY_FUND_DESC = "fund_desc";
    public void setFundDesc(String value) {
        editor.putString(KEY_FUND_DESC, value);
        editor.commit();
    }

    public String getFundDesc() {
        return prefs.getString(KEY_FUND_DESC, "");
    }


    private static String KEY_HX_USER_ID = "hx_user_id";
    public void setHxUserId(String value) {
        editor.putString(KEY_HX_USER_ID, value);
        editor.commit();
    }

    public String getHxUserId() {
        return prefs.getString(KEY_HX_USER_ID, "");
    }


    private static String KEY_BLOCKS = "blocks";
    private static String KEY_PWD = "pwd";


    /**
     * Shared by setUserInfo and getUserInfo; it stays null until one of them assigns it.
     */
    private static UserInfo cachedUserInfo;


    /**
     * getCity always returns this field ("北京" until setCity). No preference is read.
     */
    private String defaultCity = "北京";
    public String getCity() {
        return defaultCity;
    }

    public void setCity(String city) {
        defaultCity = city;
    }

    private static String KEY_CITY_SELECTED = "city_selected";
    public void setCitySelected(boolean selected) {
        editor.putBoolean(KEY_CITY_SELECTED, selected);
        editor.commit();
    }

    private static String KEY_CHATROOM_OWNER_LEAVE = "shared_key_setting_chatroom_owner_leave";
    /**
     * Used as the fallback for isChatroomOwnerLeave when nothing is stored.
     */
    private boolean defaultFlag = true;

    /**
     * get the chatroom owner leave setting
     * @return
     */
    public boolean isChatroomOwnerLeave() {
    	return prefs.getBoolean(KEY_CHATROOM_OWNER_LEAVE, defaultFlag);
    }

    public void setChatroomOwnerLeave(boolean value) {
        editor.putBoolean(KEY_CHATROOM_OWNER_LEAVE, value);
        editor.commit();
    }


    private static String KEY_GROUPS_SYNCED = "SHARED_KEY_SETTING_GROUPS_SYNCED";


    private static String KEY_CONTACT_SYNCED = "SHARED_KEY_SETTING_CONTACT_SYNCED";

    /**
     * save that contacts sync is success
     * @param synced
     */
    public void setContactSynced(boolean synced) {
        editor.putBoolean(KEY_CONTACT_SYNCED, synced);
        editor.commit();
    }


    private static String KEY_GUIDE_SHOWN = "SHARED_KEY_GUIDESHOW";

    /**
     * save whether the guide has been shown
     * @param shown
     */
    public void setGuideShown( boolean shown) {
        editor.putBoolean(KEY_GUIDE_SHOWN, shown);
        editor.commit();
    }


    public boolean isGuideShown() {
        // Defaults to false, so the guide counts as not shown until setGuideShown(true) is
        // committed.
        return prefs.getBoolean(KEY_GUIDE_SHOWN, false);
    }


    private static String KEY_BLACKLIST_SYNCED = "SHARED_KEY_SETTING_BALCKLIST_SYNCED";

    /**
     * save that blacklist sync is success
     *
     * @param synced
     */
    public void setBlacklistSynced(boolean synced) {
        editor.putBoolean(KEY_BLACKLIST_SYNCED, synced);
        editor.commit();
    }

}
