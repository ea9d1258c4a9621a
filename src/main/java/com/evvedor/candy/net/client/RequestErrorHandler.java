/*
 * Builds endpoint URLs and routes request errors. The callback gets the first chance to handle an
 * error; after that, code 2 opens the recharge screen and any other code shows errorMsg as a
 * toast.
 */
package com.evvedor.candy.net.client;

import android.content.Context;
import android.widget.Toast;

import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.ui.activity.pay.RechargeActivity;
import com.evvedor.candy.ui.widget.ToastUtil;
import com.evvedor.candy.util.NavigationUtil;

/**
 * 网络错误处理类
 */
public class RequestErrorHandler {

    /**
     * 拼接请求地址，也用作缓存文件名的依据
     *
     * @param endpoint
     * @return
     */
    public static String buildKey(ApiEndpoint endpoint) {
        // No separator is added, so base h/ and path api/x give h/api/x.
        return endpoint.getBaseUrl() + endpoint.getPath();
    }

    public static void handleError(Context context, ApiEndpoint endpoint, ResultCallback callback, int statusCode, String errorMsg) {
        if (callback == null) return;
        // A true return means the callback handled the error, so nothing else is shown.
        if (callback.onError(endpoint, statusCode, errorMsg)) {
            return;
        }

        // Without a context neither the toast nor the navigation is possible.
        if (context == null) return;
        switch (statusCode) {
            case 2:
                // 余额不足，跳转充值
                NavigationUtil.launchActivity(context, RechargeActivity.class, null);
                break;
            case 10000:
                ToastUtil.makeToast(context, errorMsg, Toast.LENGTH_SHORT).show();
                break;
            default:
                ToastUtil.makeToast(context, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

}
