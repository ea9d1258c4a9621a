/*
 * When a dialog button is clicked, this queues the APK URL of the given AppVersion with the system
 * DownloadManager. It passes the returned download id to the application object and then lets the
 * splash continue through loginOrEnter. The file lands in the public Downloads directory under the
 * name 3candies.
 */
package com.evvedor.candy.ui.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;

import com.evvedor.candy.net.model.AppVersion;
import com.evvedor.candy.ui.CandiesApplication;

class AppUpdateDownloadListener implements DialogInterface.OnClickListener {

    final SplashActivity activity;
    final AppVersion version;

    AppUpdateDownloadListener(SplashActivity activity, AppVersion version) {
        this.activity = activity;
        this.version = version;
    }

    /**
     * The which argument is never checked, so any dialog button wired to this listener starts the
     * download.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        DownloadManager service = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(version.getApk_url()));
        request.setTitle("三颗糖");
        request.setDescription("早教从家开始");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "3candies");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The id returned by enqueue is the only handle to this download, which is why it is
        // handed to registerDownloadReceiver.
        long reference = service.enqueue(request);
        CandiesApplication.getInstance().registerDownloadReceiver(reference);
        // The splash moves on as soon as the download is queued, without waiting for it to finish.
        activity.loginOrEnter();
    }
}
