/*
 * ImageLoadTask that, once its file is ready, stores it as the helper's imageFile and opens the
 * share menu with the texts it was built with. This runs on the UI thread because it is reached
 * from onPostExecute.
 */
package com.evvedor.candy.util;

import java.io.File;

class ShareImageTask extends ImageLoadTask {
    final ShareHelper helper;
    final String title;
    final String detail;
    final String imageUrl;
    final String url;

    ShareImageTask(ShareHelper owner, String title, String detail, String imageUrl, String url) {
        super(owner);
        this.helper = owner;
        this.title = title;
        this.detail = detail;
        this.imageUrl = imageUrl;
        this.url = url;
    }

    protected void onImageReady(File fileTemp) {
        super.onPostExecute(fileTemp);
        helper.imageFile = fileTemp;
        helper.showShareMenu(title, detail, imageUrl, url);
    }

    @Override
    protected void onPostExecute(Object result) {
        onImageReady((File) result);
    }
}
