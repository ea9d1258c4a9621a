/*
 * Callback for the SHARE_DETAIL request made by ShareHelper.shareContent. It takes a ShareDetail
 * from the response and starts the image-then-menu share with its fields. It also caches the
 * detail in owner.shareDetail, so later shareContent calls skip the request.
 */
package com.evvedor.candy.util;

import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.ShareDetail;

class ShareDetailCallback implements ResultCallback {
    final ShareHelper owner;

    ShareDetailCallback(ShareHelper owner) {
        this.owner = owner;
    }

    @Override
    public boolean onError(ApiEndpoint api, int status, String message) {
        return false;
    }

    @Override
    public boolean onSuccess(ApiEndpoint api, Object data) {
        ShareDetail shareDetail = ResponseParser.parseModel(data, ShareDetail.class);
        owner.prepareAndShare(shareDetail.getTitle(), shareDetail.getDetail(),shareDetail.getImage_url(), shareDetail.getWeb_url());
        owner.shareDetail = shareDetail;
        return false;
    }
}
