/*
 * Helpers for recharging. startRecharge sends the MONEY_RECHARGE request and hands the response to
 * WxPayCallback, which starts the payment screen with request code 223. getPayResultMessage later
 * turns that screen's pay_result extra into a user message.
 */
package com.evvedor.candy.util;

import android.app.Activity;
import android.content.Intent;

import com.evvedor.candy.net.ApiEndpoint;

import java.util.HashMap;

public class PayResultHelper {

    public static String getPayResultMessage(int requestCode, int resultCode, Intent data) {

        String msg = null;
        // Any other request or result code yields null, and so does a missing pay_result; an
        // unrecognised value gets the failure text.
        if (resultCode == Activity.RESULT_OK && requestCode == 223) {
            String result = data.getExtras().getString("pay_result");

            if (result == null) {
                return null;
            }

            //pay success
            if (result.equals("success")) {
                msg = "充值成功";
            }
            //pay fail
            else if (result.equals("fail")) {
                msg = "充值失败";
            }
            //pay cancel
            else if (result.equals("cancel")) {
                msg = "充值已取消";
            } else {
                msg = "充值失败";
            }
        }
        return msg;
    }

    public static void startRecharge(Activity activity, HashMap<String, String> args) {
        ApiEndpoint.MONEY_RECHARGE.execute(args, activity, new WxPayCallback(activity)).execute();
    }
}
