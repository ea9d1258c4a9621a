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
        long longExtra = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if(this.downloadId != longExtra) {
            return;
        }
        application.unregisterReceiver(this);
        application.downloadReceiver = null;
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(longExtra);
        Cursor c = ((DownloadManager)application.getSystemService(Context.DOWNLOAD_SERVICE)).query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            if (DownloadManager.STATUS_SUCCESSFUL == status) {
                int fileNameIdx = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                int apkUriIdx = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                c.getString(fileNameIdx);
                String apkUri = c.getString(apkUriIdx);
                application.installApk(context, apkUri);
            }
        }
        c.close();
    }
}
