/*
 * Callback for the recharge request sent by PayResultHelper.startRecharge. On success it passes
 * the response, parsed as a String charge, to the app's own wxapi.WXPayEntryActivity. It starts
 * that screen with request code 223, whose result getPayResultMessage reads.
 */
package com.evvedor.candy.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;

final class WxPayCallback implements ResultCallback {

    final Activity activity;

    WxPayCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(ApiEndpoint api, int status, String string) {
        return false;
    }

    @Override
    public boolean onSuccess(ApiEndpoint api, Object data) {
        Intent intent = new Intent();
        String packageName = activity.getPackageName();
        // The component is built from the runtime package name, so it resolves inside this app
        // whatever application id the app is built with.
        ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
        intent.setComponent(componentName);
        // parseModel returns the data unchanged when it already is a String.
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", ResponseParser.parseModel(data, String.class));
        activity.startActivityForResult(intent, 223);
        return true;
    }
}
