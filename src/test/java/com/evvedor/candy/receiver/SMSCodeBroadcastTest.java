package com.evvedor.candy.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Job A6: the verification code in an incoming SMS reaches the form once. */
@RunWith(RobolectricTestRunner.class)
public class SMSCodeBroadcastTest {

    /** A GSM SMS-DELIVER PDU from 10086 with a UCS-2 body. */
    static byte[] pdu(String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        byte[] head = {0x00, 0x04, 0x05, (byte) 0x81, 0x01, (byte) 0x80, (byte) 0xF6, 0x00, 0x08,
                0x62, 0x21, 0x51, (byte) 0x91, 0x24, 0x00, 0x00, (byte) text.length};
        out.write(head, 0, head.length);
        out.write(text, 0, text.length);
        return out.toByteArray();
    }

    @Test
    public void codeFromSmsIsDeliveredOnlyOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> codes = new ArrayList<>();
        SMSCodeBroadcast receiver = new SMSCodeBroadcast(activity, codes::add);
        receiver.register();

        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{pdu("【三颗糖】您的验证码是4821，请勿告诉他人")});
        activity.sendBroadcast(sms);
        Intent other = new Intent("android.provider.Telephony.SMS_RECEIVED");
        other.putExtra("pdus", new Object[]{pdu("三颗糖 验证码 9999")});
        activity.sendBroadcast(other);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("4821"), codes);
        receiver.unregister();
    }
}
