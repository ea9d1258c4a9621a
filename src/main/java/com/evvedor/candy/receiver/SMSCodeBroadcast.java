/*
 * Captures a four-digit verification code from incoming SMS along two paths: this receiver parses
 * SMS_RECEIVED broadcasts, and an SmsObserver watches the SMS inbox provider. Both paths post the
 * code as a Message to the shared SmsHandler. SmsHandler counts messages in messageCount and
 * forwards only the first one to the SmsCodeCallback. register and unregister act on the activity
 * given to the two-argument constructor; the no-argument constructor leaves activity, observer and
 * callback null.
 */
package com.evvedor.candy.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSCodeBroadcast extends BroadcastReceiver {
    private boolean registered = false;

    private Handler handler = new SmsHandler(this);

    SmsCodeCallback callback;

    public SMSCodeBroadcast() {
        super();
    }

    public SMSCodeBroadcast(Activity activity, SmsCodeCallback callback) {
        this.callback = callback;
        observer = new SmsObserver(activity, handler);
        this.activity = activity;
    }

    /**
     * Guarded by registered, so a second call adds neither the observer nor the receiver a second
     * time.
     */
    public void register() {
        if (registered) return;
        activity.getContentResolver()
                .registerContentObserver(Uri.parse("content://sms/inbox"), true, observer);
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // The highest priority lets this receiver run before lower-priority receivers of the
        // ordered broadcast, which is what makes the abortBroadcast call below take effect.
        filter.setPriority(1000);
        activity.registerReceiver(this, filter);
        registered = true;
    }

    public void unregister() {
        if (registered) {
            activity.getContentResolver().unregisterContentObserver(observer);
            activity.unregisterReceiver(this);
            registered = false;
        }
    }

    SmsObserver observer;
    Activity activity;
    /**
     * Read and incremented by SmsHandler. The package-private fields observer, activity and
     * callback are also reached from there.
     */
    int messageCount = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (null != bundle) {
            Object[] smsObj = (Object[]) bundle.get("pdus");
            SmsMessage[] messages = new SmsMessage[smsObj.length];
            for (int i = 0; i < smsObj.length; i++) {
                byte[] item = (byte[]) smsObj[i];
                messages[i] = SmsMessage.createFromPdu(item);
                String sms = messages[i].getMessageBody();
                Log.d("sms", sms);

                messages[i].getOriginatingAddress();
                // Group 1 takes the last four consecutive digits after the fixed text, because .*
                // is greedy. For a body with the fixed text followed by 1234 and later 5678, group
                // 1 is 5678; for 123456, it is 3456.
                Pattern pattern = Pattern.compile("三颗糖.*([0-9]{4})");
                Matcher matcher = pattern.matcher(sms);
                if (matcher.find()) {
                    String group = matcher.group(1);
                    Message handlerMessage = new Message();
                    handlerMessage.obj = group;
                    handler.sendMessage(handlerMessage);
                    // Stops delivery of this ordered broadcast to later receivers once a code is
                    // found. The break also skips any remaining PDUs in the same intent.
                    abortBroadcast();
                    break;
                }

            }
        }
    }
}
