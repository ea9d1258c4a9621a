/*
 * Content observer on the SMS inbox. On each change it reads the newest five messages and looks
 * for a body with the fixed text followed by four digits. The first match is marked read if it was
 * unread, and its code is sent to the handler passed in; that same handler also receives this
 * observer's own callbacks. The handled flag makes the observer act at most once.
 */
package com.evvedor.candy.receiver;

import android.app.Activity;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsObserver extends ContentObserver {
    private int limit = 2;
    private Activity activity = null;
    boolean handled = false;
    private Handler handler;

    /**
     * Creates a content observer.
     */
    public SmsObserver(Activity activity, Handler handler) {
        super(handler);
        this.activity = activity;
        this.handler = handler;
        handled = false;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (selfChange) {
            return;
        }
        Uri inboxUri = Uri.parse("content://sms/inbox");
        // 按时间倒序读取最近的短信
        Cursor cursor = activity
                .managedQuery(
                        inboxUri,
                        new String[]{"_id", "address", "body", "read"}, "",
                        null, "date desc limit " + 5);
        // Returns before scanning once a code has been handled, so a later inbox change, including
        // this observer's own read update, sends nothing more.
        if (cursor == null || cursor.isClosed() || handled) {
            return;
        }
        // Rows come newest first, so the loop stops at the most recent matching message. The limit
        // of 5 appended to the sort order caps how far back it looks.
        while (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
            ContentValues values = new ContentValues();
            String body = cursor.getString(cursor.getColumnIndex("body"));
            Log.i("SMSContentObserver", "smsbody=======================" + body);
            Pattern pattern = Pattern.compile("三颗糖.*([0-9]{4})");
            Matcher matcher = pattern.matcher(body);
            if (matcher.find()) {
                String group = matcher.group(1);
                // The read column is compared as text. Only "0" triggers the update, so messages
                // already read are left as they are.
                Object smsIsRead = cursor.getString(cursor.getColumnIndex("read"));
                if (smsIsRead != null && smsIsRead.toString().equals("0")) {
                    values.put("read", "1");
                    // Column 0 is _id because of the projection order above.
                    int smsId = cursor.getInt(0);
                    activity.getContentResolver()
                            .update(Uri.parse("content://sms/inbox"), values, " _id=?", new String[]{"" + smsId});
                }
                // Set even when the message was already read, so every later change returns early.
                handled = true;

                Message message = new Message();
                message.obj = group;
                handler.sendMessage(message);
                break;
            }
        }
        // Closed by hand only below API 14. On later versions the managedQuery cursor is left to
        // the activity to manage.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
    }
}
