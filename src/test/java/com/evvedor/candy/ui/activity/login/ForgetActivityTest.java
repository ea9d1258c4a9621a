/*
 * Covers password reset by SMS code: requesting a code shows a success toast and starts a
 * countdown on the send button, which stays disabled while it runs. Entering the server's code and
 * a new password then submits the reset, opens the main screen and leaves the chat helper logged
 * in. A second test shows a number that is too short is refused with a toast and starts nothing.
 */
package com.evvedor.candy.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.evvedor.candy.R;
import com.evvedor.candy.chat.ChatHelper;
import com.evvedor.candy.test.AppTest;
import com.evvedor.candy.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Job A3: forgot password with an SMS code, its countdown and FORGET. */
public class ForgetActivityTest extends AppTest {

    /**
     * The number the code is sent to and then read back with server.smsCode, so the typed code
     * always matches what the server issued.
     */
    private static final String SEED = "13800000003";

    @Test
    public void resetPasswordWithTheSmsCodeLogsIn() {
        ForgetActivity activity = Robolectric.buildActivity(ForgetActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.txt_mobile)).setText(SEED);
        Button send = activity.findViewById(R.id.send_code);
        tap(send);
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The countdown starts at 60 the moment the send succeeds, and the button stays disabled
        // while it runs.
        assertEquals("重新发送 (60)", send.getText().toString());
        assertFalse(send.isEnabled());
        // Advancing the main looper by one second moves the label from 60 to 59, which shows the
        // countdown is driven by delayed main-thread messages.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("重新发送 (59)", send.getText().toString());

        ((EditText) activity.findViewById(R.id.auth_code)).setText(server.smsCode(SEED));
        ((EditText) activity.findViewById(R.id.txt_pwd)).setText(PASSWORD);
        Button submit = activity.findViewById(R.id.submit);
        // Submit is already enabled once phone, code and password are filled.
        assertTrue(submit.isEnabled());
        tap(submit);
        Intent[] main = new Intent[1];
        // The one-element array lets the lambda store the intent it found, since a lambda can only
        // capture effectively final locals; the wait ends once an activity start is recorded.
        waitFor(() -> (main[0] = nextStarted(activity)) != null);
        assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
        assertTrue(ChatHelper.getInstance().isLoggedIn());
    }

    @Test
    public void shortPhoneNumberIsRefused() {
        ForgetActivity activity = Robolectric.buildActivity(ForgetActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.txt_mobile)).setText("1380000");
        ((EditText) activity.findViewById(R.id.auth_code)).setText("1234");
        ((EditText) activity.findViewById(R.id.txt_pwd)).setText(PASSWORD);
        tap(activity.findViewById(R.id.submit));
        // A seven-digit number is rejected before any request, with the toast shown synchronously
        // by the tap.
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        settle(300);
        // The settle lets any pending work run, so a late start of the main screen would still be
        // caught by the null check.
        assertNull(nextStarted(activity));
    }
}
