/*
 * Starts a payment for a course price through PayResultHelper, using the channel picked in a list
 * dialog: item 0 is alipay and item 1 is wx.
 */
package com.evvedor.candy.ui.activity.schedule;

import android.content.DialogInterface;

import com.evvedor.candy.util.PayResultHelper;

import java.util.HashMap;

class PayChannelClickListener implements DialogInterface.OnClickListener {

    final BookCourseActivity activity;
    final String price;

    PayChannelClickListener(BookCourseActivity activity, String price) {
        this.activity = activity;
        this.price = price;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 起支付请求
        String channel = "";
        switch (which) {
            case 0:
                channel = "alipay";
                break;
            case 1:
                channel = "wx";
                break;
            default:
                break;
        }
        HashMap<String, String> arg = new HashMap<>();
        // Two zeros are appended to the price text, so a price of "50" is sent as "5000".
        arg.put("money", price+"00");
        arg.put("action", "1");
        arg.put("channel", channel);
        PayResultHelper.startRecharge(activity, arg);
    }
}
