package com.hyphenate.easeui.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.evvedor.candy.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Replaces EaseUI's EaseNotifier: posts one status-bar notification for new chat messages while
 * the app is in the background. The app's info provider gives the texts, icon and tap intent;
 * the settings provider decides whether to notify and with sound or vibration.
 */
public class EaseNotifier {
    private static final String CHANNEL_ID = "ease_chat";
    private static final int NOTIFY_ID = 341;

    /** Supplies what the notification shows; null (or 0) answers fall back to defaults. */
    public interface EaseNotificationInfoProvider {
        String getDisplayedText(EMMessage message);

        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

        String getTitle(EMMessage message);

        int getSmallIcon(EMMessage message);

        Intent getLaunchIntent(EMMessage message);
    }

    private final Context appContext;
    private final NotificationManager notificationManager;
    private EaseNotificationInfoProvider infoProvider;
    private final Set<String> fromUsers = new HashSet<String>();
    private int messageNum;

    public EaseNotifier(Context context) {
        appContext = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
        infoProvider = provider;
    }

    /** Forgets the counted messages and removes the notification. */
    public synchronized void reset() {
        fromUsers.clear();
        messageNum = 0;
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFY_ID);
        }
    }

    /**
     * Posts whenever called and does not itself test whether the app is in the foreground; a null
     * settings provider means notify, with both sound and vibration.
     */
    public synchronized void onNewMsg(EMMessage message) {
        EaseUI.EaseSettingsProvider settings = EaseUI.getInstance().getSettingsProvider();
        if (message == null || notificationManager == null || (settings != null && !settings.isMsgNotifyAllowed(message))) {
            return;
        }
        // fromUsers and messageNum count since the last reset; for example, three messages from
        // two users pass (2, 3) to getLatestText.
        fromUsers.add(message.getFrom());
        messageNum++;

        String ticker = infoProvider == null ? null : infoProvider.getDisplayedText(message);
        if (ticker == null) {
            ticker = message.getFrom() + ": " + EaseCommonUtils.getMessageDigest(message, appContext);
        }
        String title = infoProvider == null ? null : infoProvider.getTitle(message);
        ApplicationInfo info = appContext.getApplicationInfo();
        if (title == null) {
            title = String.valueOf(appContext.getPackageManager().getApplicationLabel(info));
        }
        String latest = infoProvider == null ? null : infoProvider.getLatestText(message, fromUsers.size(), messageNum);
        if (latest == null) {
            latest = appContext.getString(R.string.ease_notify_latest, fromUsers.size(), messageNum);
        }
        int icon = infoProvider == null ? 0 : infoProvider.getSmallIcon(message);
        if (icon == 0) {
            icon = info.icon != 0 ? info.icon : android.R.drawable.stat_notify_chat;
        }
        Intent intent = infoProvider == null ? null : infoProvider.getLaunchIntent(message);
        if (intent == null) {
            intent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        }

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    appContext.getString(R.string.ease_notify_channel), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(appContext, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(appContext);
        }
        int defaults = 0;
        if (settings == null || settings.isMsgSoundAllowed(message)) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (settings == null || settings.isMsgVibrateAllowed(message)) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        builder.setSmallIcon(icon)
                .setContentTitle(title)
                .setTicker(ticker)
                .setContentText(latest)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setDefaults(defaults);
        if (intent != null) {
            builder.setContentIntent(PendingIntent.getActivity(appContext, NOTIFY_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        // Every call reuses NOTIFY_ID, so each new message replaces the one notification instead
        // of adding another.
        notificationManager.notify(NOTIFY_ID, builder.build());
    }
}
