/*
 * Shows upload progress as a percentage on the label attached to a PicUploadTask, and hides the
 * label when the upload is done.
 */
package com.evvedor.candy.ui.activity.course;

import android.util.Log;
import android.view.View;

/** 上传进度显示 */
class UploadProgressListener extends cn.edu.zafu.coreprogress.b.a.a_2 {

    PicUploadTask task;
    CommentActivity activity;

    UploadProgressListener(PicUploadTask task, CommentActivity activity) {
        this.task = task;
        this.activity = activity;
    }

    @Override
    public void b(long numBytes, long totalBytes, boolean isDone) {
        // Before any label is attached, progress is not shown.
        if (task.progressView == null)
            return;

        // 显示label
        task.progressView.setVisibility(View.VISIBLE);

        // Multiplying before dividing keeps integer precision; 512 of 2048 bytes gives 25.
        int percent = (int) (numBytes * 100 / totalBytes);
        Log.d(task.logTag, "progress = " + percent);
        task.progressView.setText(percent + "%");

        // The final report hides the label, so a finished picture shows no percentage.
        if (isDone) {
            task.progressView.setVisibility(View.GONE);
        }
    }
}
