package com.evvedor.candy.ui;

import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.b.a.f;
import com.b.a.h;
import com.baidu.mapapi.SDKInitializer;
import com.evvedor.candy.chat.ChatHelper;
import com.evvedor.candy.net.ImageLoader;
import com.evvedor.candy.util.StorageUtil;
import com.evvedor.candy.util.UserPrefs;
import com.hyphenate.EMCallBack;

import java.io.File;
import java.net.URL;

public class CandiesApplication extends Application {
    /**
     * Set in onCreate and null before then, so getInstance callers such as LocationHelper.start
     * must run after the application is created.
     */
    private static CandiesApplication instance;
    private String pushAlias;
    private boolean flag = true;

    /**
     * Package-private so that DownloadCompleteReceiver can clear it after unregistering itself. At
     * most one receiver is registered at a time.
     */
    BroadcastReceiver downloadReceiver;
    private f encryptedProxy;
    private f plainProxy;

    /**
     * Casts the application context, so any Context from this app works. The first call builds and
     * caches the object, and later calls return the same one; getPlainProxy follows the same
     * pattern.
     */
    public static f getEncryptedProxy(Context context) {
        CandiesApplication app = (CandiesApplication) context.getApplicationContext();
        if (app.encryptedProxy == null) {
            app.encryptedProxy = app.createEncryptedProxy();
        }
        return app.encryptedProxy;
    }

    public static CandiesApplication getInstance() {
        return instance;
    }

    public static String getPathFromUri(Context context, Uri uri) {
        String path = null;
        if ("content".equals(uri.getScheme())) {
            String[] filePathColumn = {MediaStore.MediaColumns.DATA};
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = contentResolver.query(uri, filePathColumn, null, null, null);
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            }
            cursor.close();
        } else if ("file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            path = file.getAbsolutePath();
        }
        return path;
    }

    public static f getPlainProxy(Context context) {
        CandiesApplication app = (CandiesApplication) context.getApplicationContext();
        if (app.plainProxy == null) {
            app.plainProxy = app.createPlainProxy();
        }
        return app.plainProxy;
    }

    /**
     * Uses a voice subfolder of the storage directory and creates it when absent. If mkdir fails,
     * the base directory itself is returned instead.
     */
    private static File getVoiceDirectory(Context context) {
        File base = StorageUtil.getStorageDirectory(context, false);
        File voice = new File(base, "voice");
        if (!voice.exists()) {
            if (!voice.mkdir()) {
                voice = base;
            }
        }
        return voice;
    }

    /**
     * Configures the builder with 20, the voice directory and a CacheStreamFactory before
     * building. createPlainProxy builds with none of these.
     */
    private f createEncryptedProxy() {
        h builder = new h(this);
        builder.a(20);
        builder.a(getVoiceDirectory(this));
        builder.a(new CacheStreamFactory(this));
        return builder.a();
    }

    private f createPlainProxy() {
        h builder = new h(this);
        return builder.a();
    }

    /**
     * Replaces any earlier receiver, so only the latest enqueue id is watched. The new receiver
     * unregisters itself once that id completes.
     */
    public void registerDownloadReceiver(long enqueue) {
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
        downloadReceiver = new DownloadCompleteReceiver(this, enqueue);
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * The token is cleared at once, before the chat logout result is known, so it stays cleared
     * even when LogoutCallback reports an error.
     */
    public void logout(final EMCallBack emCallBack) {
        UserPrefs.getInstance().setToken("");
        ChatHelper.getInstance().logout(true, new LogoutCallback(this, emCallBack));
    }

    public void setAccountName(String accountName) {
        ChatHelper.getInstance().setCurrentUsername(accountName);
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Returns false without starting anything when the URL does not resolve to an existing file.
     * The context argument starts the activity, and FLAG_ACTIVITY_NEW_TASK lets a non-activity
     * context, such as a receiver's, do so.
     */
    public boolean installApk(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String pathFromUri = getPathFromUri(this, Uri.parse(url));
        File file = new File(pathFromUri);
        if (file.exists() && file.isFile()) {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    public String getAccountName() {
        return ChatHelper.getInstance().getCurrentUsername();
    }

    public void setAccountToken(String token) {
        ChatHelper.getInstance().setCurrentUserId(token);
    }

    public String getAccountToken() {
        return ChatHelper.getInstance().getCurrentUserId();
    }

    public void setPushAlias(String pushAlias) {
        this.pushAlias = pushAlias;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before any initialiser below runs, so getInstance is non-null from here on.
        instance = this;

        try {
            URL.setURLStreamHandlerFactory(new CandyUrlStreamHandlerFactory(this));
        } catch (Error e) {
            // Set once per process: a host that creates the application again (a test run) keeps
            // the handler set by the first instance, which parses candy:// the same way.
        }
        ImageLoader.getInstance().init(this);
        SDKInitializer.initialize(this);
        ChatHelper.getInstance().init(this);
    }
}
