package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * STAND-IN for the share SDK's one-click share sheet: no share service is reached. {@link #show}
 * opens a plain dialog with the content to share (title, text, link, image file); "分享" reports
 * completion to the callback, "取消" or dismissing it reports cancellation.
 */
public class OnekeyShare {
    private String title;
    private String text;
    /**
     * The address is stored but never shown or used in this stub, whereas the share SDK passes it
     * on to the platforms that send to an address.
     */
    private String address;
    private String titleUrl;
    private String siteUrl;
    private String imagePath;
    private String url;
    private PlatformActionListener callback;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        final Platform platform = new Platform();
        final PlatformActionListener listener = callback;
        StringBuilder message = new StringBuilder();
        if (!TextUtils.isEmpty(text)) message.append(text);
        String link = !TextUtils.isEmpty(url) ? url : !TextUtils.isEmpty(titleUrl) ? titleUrl : siteUrl;
        if (!TextUtils.isEmpty(link)) message.append('\n').append(link);
        if (!TextUtils.isEmpty(imagePath)) message.append('\n').append(imagePath);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message.toString().trim())
                .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // The result map is always empty and onError is never called in this
                            // stub, whereas the share SDK hands over the platform's reply and
                            // reports failures.
                            listener.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onCancel(platform, Platform.ACTION_SHARE);
                        }
                    }
                })
                .show();
    }
}
