/*
 * Walks the registration screen through its three steps (child, then parent and address, then
 * phone, SMS code and password) and checks it ends signed in, with the parent's name stored and
 * one system account holding the mobile. The SMS step builds a raw PDU and broadcasts it as an
 * incoming message, so the screen's own receiver fills in the code field. Dialog choices go
 * through pickItem and findButton, which read the most recent dialog, so each must run right after
 * the tap that opened it. A second test shows that an empty child name keeps the form on its first
 * step.
 */
package com.evvedor.candy.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.chat.ChatHelper;
import com.evvedor.candy.test.AppTest;
import com.evvedor.candy.ui.activity.MainActivity;
import com.evvedor.candy.ui.activity.MapActivity;
import com.evvedor.candy.util.UserPrefs;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Job A2 (child, parent, phone with the SMS code, REGISTER, system account, logged in) and job A6
 * at form level: the code of the incoming SMS fills the code field.
 */
public class RegisterActivityTest extends AppTest {

    /**
     * Picks a row of the latest dialog's list by calling performItemClick with the same value as
     * position and id; the view is passed as null, so the screen's listener must not depend on the
     * clicked view.
     */
    private static void pickItem(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.dialog_general_list);
        list.performItemClick(null, position, position);
    }

    @Test
    public void registerThroughTheThreeStepsLogsIn() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Step 1: the child.
        ((EditText) activity.findViewById(R.id.editText_name)).setText("小糖");
        tap(activity.findViewById(R.id.btn_gender));
        // Position 1 is the second choice of the gender list; choosing it also opens the birthday
        // picker used next.
        pickItem(1);
        // Choosing the gender opens the birthday picker: confirm today's date.
        Dialog picker = ShadowDialog.getLatestDialog();
        // The date picker is found by its confirm button text, since its layout is not the app's
        // own; confirming keeps today's date, so the birthday field becomes non-empty.
        tap(findButton(picker, "确定"));
        assertFalse(((TextView) activity.findViewById(R.id.editText_birthday)).getText().toString().isEmpty());
        // The switcher menu item moves from step one to step two once the child fields are valid.
        shadowOf(activity).clickMenuItem(R.id.switcher);
        settle(50);

        // Step 2: the parent, relation and address (from the map screen).
        ((EditText) activity.findViewById(R.id.parent_name)).setText("糖妈");
        tap(activity.findViewById(R.id.relation));
        pickItem(1);
        tap(activity.findViewById(R.id.location));
        Intent map = nextStarted(activity);
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The map screen is not run here; receiveResult hands the form the address, street and
        // coordinates as if MapActivity had returned them with RESULT_OK.
        shadowOf(activity).receiveResult(map, Activity.RESULT_OK, new Intent()
                .putExtra("address", "阳光小区").putExtra("street", "幸福路1号")
                .putExtra("latitude", 39.9).putExtra("longitude", 116.4));
        ((EditText) activity.findViewById(R.id.building)).setText("3号楼");
        shadowOf(activity).clickMenuItem(R.id.action_next);
        settle(50);

        // Step 3: phone, SMS code (filled from the SMS), password.
        String phone = "13900000021";
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        tap(activity.findViewById(R.id.btn_send_code));
        // The code exists on the server only after the send succeeds, so smsCode is read after the
        // success toast.
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        String code = server.smsCode(phone);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{pdu("【三颗糖】您的验证码是" + code + "，请勿告诉他人")});
        // The broadcast uses the SMS_RECEIVED action with a pdus array, which is how the platform
        // delivers incoming SMS, so the screen's receiver parses the code out of the message text.
        activity.sendBroadcast(sms);
        settle(50);
        // The field must hold exactly the code the server issued, picked out of the surrounding
        // message text.
        assertEquals(code, ((EditText) activity.findViewById(R.id.cb_sms_code)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_password)).setText("abc123");
        tap(activity.findViewById(R.id.btn_register));

        Intent[] main = new Intent[1];
        waitFor(() -> (main[0] = nextStarted(activity)) != null);
        assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
        assertTrue(ChatHelper.getInstance().isLoggedIn());
        waitFor(() -> EMClient.getInstance().isLoggedInBefore());
        assertEquals("糖妈", UserPrefs.getUserInfo(activity).getName());
        // Registration must add exactly one account of the app's ACCOUNT_TYPE, with the phone
        // stored under the mobile key of its user data.
        Account[] accounts = AccountManager.get(activity).getAccountsByType(activity.getString(R.string.ACCOUNT_TYPE));
        assertEquals(1, accounts.length);
        assertEquals(phone, AccountManager.get(activity).getUserData(accounts[0], "mobile"));
    }

    @Test
    public void emptyChildNameIsRefused() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // With no child name, the switcher shows the empty-name tip and stays on step one, which
        // the test sees as the parent_name field not yet existing.
        shadowOf(activity).clickMenuItem(R.id.switcher);
        assertEquals(activity.getString(R.string.tips_baby_name_is_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.parent_name) == null);
    }

    /** A GSM SMS-DELIVER PDU from 10086 with a UCS-2 body. */
    private static byte[] pdu(String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // UTF-16BE gives two bytes per character, the UCS-2 coding the header declares.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // The last header byte is the body length in bytes, so ten characters give 20; only the
        // low eight bits of the length are kept, so the body must stay under 256 bytes.
        byte[] head = {0x00, 0x04, 0x05, (byte) 0x81, 0x01, (byte) 0x80, (byte) 0xF6, 0x00, 0x08,
                0x62, 0x21, 0x51, (byte) 0x91, 0x24, 0x00, 0x00, (byte) text.length};
        // Header and body are written back to back, which is the whole PDU.
        out.write(head, 0, head.length);
        out.write(text, 0, text.length);
        return out.toByteArray();
    }

    private static Button findButton(Dialog dialog, String text) {
        // Searches the dialog's decor view, which holds the buttons that the dialog's own layout
        // may not.
        return findButton(dialog.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search that returns the first Button whose text equals the given text, in child
     * order, and returns null when none matches.
     */
    private static Button findButton(android.view.View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = findButton(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
