/*
 * Builds and shows a one-key share menu and reports the outcome as toasts. shareContent reuses a
 * cached ShareDetail or fetches one through ShareDetailCallback. prepareAndShare makes sure a
 * preview image file exists, through ShareImageTask, before showShareMenu fills OnekeyShare and
 * shows it. The PlatformActionListener callbacks post notifier Runnables to the UI thread.
 * shareDetail and imageFile are package-visible state written by those helper classes, and once
 * set they are reused by every later share from this helper.
 */
package com.evvedor.candy.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.client.LoadingDialogManager;
import com.evvedor.candy.net.model.ShareDetail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Helper class for share sdk.
 */
public class ShareHelper implements PlatformActionListener {

    private OnekeyShare oneKeyShare;
    private Activity activity;
    ShareDetail shareDetail;

    private Fragment fragment;

    public ShareHelper(Activity activity) {
        this.activity = activity;
        LoadingDialogManager.getInstance(this.activity)
                .setOnCancelListener(new ShareCancelListener(this));
        oneKeyShare = new OnekeyShare();
    }

    /**
     * Null until an ImageLoadTask finishes. A null result from the task leaves it null, so the
     * next prepareAndShare loads the image again.
     */
    File imageFile = null;


    final void saveBitmap(Bitmap image, File fileTemp) throws IOException {

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so compress ignores the quality argument 0; the whole image is encoded
        // in memory and then written in one go.
        image.compress(Bitmap.CompressFormat.PNG, 0, output);
        byte[] result = output.toByteArray();
        FileOutputStream saveImgOut = new FileOutputStream(fileTemp);
        saveImgOut.write(result);
        saveImgOut.flush();
        saveImgOut.close();
    }

    final void showShareMenu(String title, String detail, String imageUrl, String url) {

        ShareSDK.initSDK(getActivity());

        oneKeyShare.setTitle(title);
        // An empty description falls back to the title.
        if (TextUtils.isEmpty(detail)) {
            detail = title;
        }
        oneKeyShare.setText(detail);
        oneKeyShare.setAddress("");
        //share中点url
        oneKeyShare.setTitleUrl(url);
        // The same link is used as the title link, the site link and the content link.
        oneKeyShare.setSiteUrl(url);
        // Without a cached image file, no image path is set for this share.
        if (imageFile != null) {
            oneKeyShare.setImagePath(imageFile.getAbsolutePath());
        }
        oneKeyShare.setUrl(url);
        oneKeyShare.setCallback(this);
        oneKeyShare.show(getActivity());
    }

    public OnekeyShare getOneKeyShare() {
        return oneKeyShare;
    }

    public void shareContent(int type, String course_id, String class_id, String cluster_id, String teacher_id) {
        // With a cached detail, the type and id arguments are not used: the first detail fetched
        // is shared again whatever is passed.
        if (shareDetail != null) {
            prepareAndShare(shareDetail.getTitle(), shareDetail.getDetail(), shareDetail.getImage_url(), shareDetail.getWeb_url());

        } else {
            // type is always sent, while each id is sent only when it is non-empty.
            HashMap<String, String> map = new HashMap<>();
            map.put("type", String.valueOf(type));
            if (!TextUtils.isEmpty(course_id)) {
                map.put("course_id", course_id);
            }
            if (!TextUtils.isEmpty(class_id)) {
                map.put("class_id", class_id);
            }
            if (!TextUtils.isEmpty(cluster_id)) {
                map.put("cluster_id", cluster_id);
            }
            if (!TextUtils.isEmpty(teacher_id)) {
                map.put("teacher_id", teacher_id);
            }
            // The response arrives in ShareDetailCallback, which calls prepareAndShare and caches
            // the detail.
            ApiEndpoint.SHARE_DETAIL.execute(map, getActivity(), new ShareDetailCallback(this)).execute();
        }
    }

    /**
     * Get share image, then show share menu
     *
     * @param url
     */
    public void prepareAndShare(String title, String detail, String imageUrl, String url) {
        // The download runs in the background, and the task's onPostExecute stores the file and
        // opens the menu, so the menu appears only after the image step ends, whether it succeeded
        // or not.
        if (imageFile == null) {
            new ShareImageTask(this, title, detail, imageUrl, url).execute(new String[]{imageUrl});
        } else {
            showShareMenu(title, detail, imageUrl, url);
        }
    }

    public Activity getActivity() {
        // The activity is preferred; the fragment is consulted only when activity is null.
        return (this.activity != null) ? activity : fragment.getActivity();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Toasts are posted with runOnUiThread so they show on the UI thread whichever thread the
        // callback comes from.
        this.getActivity().runOnUiThread(new ShareCanceledNotifier(this));
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        this.getActivity().runOnUiThread(new ShareCompletedNotifier(this));
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        ShareSDK.logDemoEvent(4, platform);
        this.getActivity().runOnUiThread(new ShareErrorNotifier(this, throwable));
    }
}
