/*
 * Exposes pay and share to page JavaScript in a WebView through JavascriptInterface methods,
 * acting on the held Activity.
 */
package com.evvedor.candy.net.client;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.evvedor.candy.net.model.ShareDetail;
import com.google.gson.Gson;

public class IJs {
    Activity mContext;

    public IJs(Activity context) {
        mContext = context;
    }

    /**
     * 充值
     * @param charge
     */
    @JavascriptInterface
    public void pay(String charge){
        // Starts .wxapi.WXPayEntryActivity inside the app's own package with the charge text as an
        // extra; the result returns to the Activity with request code 223.
        Intent intent = new Intent();
        String packageName = mContext.getPackageName();
        ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
        intent.setComponent(componentName);
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
        mContext.startActivityForResult(intent, 223);
    }

    /**
     * 分享
     * @param json 含 title、detail、web_url、image_url 的 JSON
     */
    @JavascriptInterface
    public void share(String json){
        // Bridge methods run off the UI thread, so sharing is posted with runOnUiThread; bad JSON
        // is printed and otherwise ignored.
        try {
            ShareDetail shareDetail = new Gson().fromJson(json, ShareDetail.class);
            mContext.runOnUiThread(new ShareRunnable(this, shareDetail));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
