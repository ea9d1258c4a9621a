/*
 * Handles the upload response for one picture by copying the returned image URL and image id into
 * that picture object, which is shared with PicGridAdapter.
 */
package com.evvedor.candy.ui.activity.course;

import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.UploadPic;
import com.evvedor.candy.util.ResponseParser;

class UploadResultCallback implements ResultCallback {

    CommentActivity activity;
    UploadPic pic;

    UploadResultCallback(CommentActivity activity, UploadPic pic) {
        this.activity = activity;
        this.pic = pic;
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, int errorCode, String errorMessage) {
        // Errors leave the picture unchanged, so it still has no image id.
        return false;
    }

    @Override
    public boolean onSuccess(ApiEndpoint endpoint, Object result) {
        // Once the image id is set, PicGridAdapter treats the picture as uploaded on later binds.
        UploadPic model = ResponseParser.parseModel(result, UploadPic.class);
        pic.setImage_url(model.getImage_url());
        pic.setImage_id(model.getImage_id());
        return false;
    }
}
