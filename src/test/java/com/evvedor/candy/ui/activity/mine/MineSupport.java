/*
 * Shared helpers for the mine tests. newUser registers a fresh account through the server's HTTP
 * API. clearStarted empties the application's queue of started activities, and chooseItem and
 * dialogMessage work on the latest dialog. Tests call signIn and then clearStarted, so a later
 * nextStarted only sees screens the test itself opened.
 */
package com.evvedor.candy.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.server.ApiServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicInteger;

/** Helpers of the mine tests: a fresh account on the server, and the app's dialogs. */
public final class MineSupport {

    /**
     * Seeded from the clock so that separate runs start at different numbers, and incremented for
     * each new user so numbers within a run differ.
     */
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private MineSupport() {
    }

    /** Registers a new parent (password 123456) through the server's API, with one child if named. */
    public static String newUser(ApiServer server, String childName) throws Exception {
        // Keeps seven digits after the 1370 prefix: for example, a counter of 12345678 gives
        // 2345678 and the number 13702345678.
        String mobile = String.format("1370%07d", NEXT.incrementAndGet() % 10000000);
        // A code is first sent to the number, then read back from the server and passed to
        // register.
        call(server.baseUrl() + "/v3/sms/send_message?mobile=" + mobile);
        String query = "mobile=" + mobile + "&password=123456&vcode=" + server.smsCode(mobile);
        if (childName != null) {
            // The name is URL-encoded because it may hold non-ASCII characters; the child's sex
            // and birthday are fixed.
            query += "&children_name=" + URLEncoder.encode(childName, "UTF-8") + "&children_sex=1&children_birthday=2021-05-01";
        }
        call(server.baseUrl() + "/v3/user/register?" + query);
        return mobile;
    }

    /**
     * Fails the test on any status other than 200 and reads the body to its end; getInputStream
     * already throws on an error status.
     */
    private static void call(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            assertEquals(200, c.getResponseCode());
            while (in.read() >= 0) {
            }
        }
    }

    /** Drops the screens started so far (signing in ends by starting the main screen). */
    public static void clearStarted() {
        // Each call removes one started intent, and the loop ends when none is left.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** Taps item i of the latest CandyAlertDialog list. */
    public static void chooseItem(int i) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.dialog_general_list);
        // Passes null as the view when row i is not laid out, so the click then rests on the
        // position alone.
        list.performItemClick(list.getChildCount() > i ? list.getChildAt(i) : null, i, i);
    }

    /** The message of the latest shown dialog (the app's alerts are support AlertDialogs). */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
