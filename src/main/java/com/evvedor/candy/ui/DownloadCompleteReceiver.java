/*
 * Receiver registered by CandiesApplication for one DownloadManager id. It ignores completions of
 * other ids. When its own id completes, it unregisters itself, clears the application's reference,
 * queries the download's status, and hands a successful download's local URI to installApk.
 */
package com.evvedor.candy.ui;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

class DownloadCompleteReceiver extends BroadcastReceiver {
    final long downloadId;
    final CandiesApplication application;

    DownloadCompleteReceiver(CandiesApplication application, long enqueue) {
        this.application = application;
        this.downloadId = enqueue;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //检查下载状态
        long completedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        // Other downloads finishing broadcast the same action, so they are filtered out here and
        // the receiver stays registered.
        if(this.downloadId != completedId) {
            return;
        }
        // Unregistering here makes the receiver single-use. Clearing the field stops
        // registerDownloadReceiver from unregistering it a second time.
        application.unregisterReceiver(this);
        application.downloadReceiver = null;
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(completedId);
        Cursor cursor = ((DownloadManager)application.getSystemService(Context.DOWNLOAD_SERVICE)).query(query);
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            if (DownloadManager.STATUS_SUCCESSFUL == status) {
                int fileNameIdx = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                int apkUriIdx = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                cursor.getString(fileNameIdx);
                // The local URI goes to installApk, which resolves it with getPathFromUri. Failed
                // or pending statuses install nothing but still reach the cursor close below.
                String apkUri = cursor.getString(apkUriIdx);
                application.installApk(context, apkUri);
            }
        }
        cursor.close();
    }
}
