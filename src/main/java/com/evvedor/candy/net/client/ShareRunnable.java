/*
 * Runs a share on the UI thread for IJs, passing the parsed title, detail, image url and web url
 * to ShareHelper in that order.
 */
package com.evvedor.candy.net.client;

import com.evvedor.candy.net.model.ShareDetail;
import com.evvedor.candy.util.ShareHelper;

class ShareRunnable implements Runnable {
    final IJs owner;
    final ShareDetail detail;

    ShareRunnable(IJs owner, ShareDetail detail) {
        this.owner = owner;
        this.detail = detail;
    }

    @Override
    public void run() {
        ShareHelper shareHelper = new ShareHelper(owner.mContext);
        shareHelper.prepareAndShare(detail.getTitle(), detail.getDetail(), detail.getImage_url(), detail.getWeb_url());
    }
}
