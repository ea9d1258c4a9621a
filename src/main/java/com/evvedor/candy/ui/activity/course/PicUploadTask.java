/*
 * Uploads one picked picture file as a multipart part to the common upload endpoint. Results go to
 * an UploadResultCallback that updates the picture, and progress goes to an
 * UploadProgressListener, which writes to the label attached through attachProgressView.
 */
package com.evvedor.candy.ui.activity.course;

import android.widget.TextView;

import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.client.HttpRequest;
import com.evvedor.candy.net.client.UploadRequest;
import com.evvedor.candy.net.model.UploadPic;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

class PicUploadTask extends UploadRequest {

    TextView progressView;

    CommentActivity activity;

    public PicUploadTask(CommentActivity activity, UploadPic pic) {
        // The callback receives the same picture object, so a successful upload fills in that
        // object's image id and URL.
        super(
                activity,
                ApiEndpoint.COMMON_UPLOAD,
                new UploadResultCallback(activity, pic),
                "a",
                "a",
                new byte[0],
                UploadPic.class);

        this.activity = activity;

        try {
            // If the file cannot be opened, the error is printed and the request goes on without
            // the image part.
            addStreamPart("image", "image.png", new FileInputStream(pic.getFile()));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // The listener reads progressView from this task on each report, so the label can be
        // swapped after the upload has started.
        setProgressListener(new UploadProgressListener(this, activity));
    }

    /**
     * Returns the task itself, so a call can be chained right after it is created.
     */
    public HttpRequest attachProgressView(TextView progressView) {
        this.progressView = progressView;
        return this;
    }
}
