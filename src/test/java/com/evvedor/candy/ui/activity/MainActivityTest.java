/*
 * Drives MainActivity after a sign-in to check two things. First, a message from the course robot
 * shows up as a count on the fourth tab's badge. Second, starting the screen with the conflict
 * extra shows the notice and ends the chat session, and confirming it finishes into LoginActivity.
 * Both tests change the chat client's login state with EMClient logouts and chatLogin calls, so
 * the order of those calls inside each test matters.
 */
package com.evvedor.candy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.PagerTabHostWidget;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.chat.ChatHelper;
import com.evvedor.candy.test.AppTest;
import com.evvedor.candy.ui.activity.login.LoginActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job S4: the unread badges of the tabs and the conflict dialog. */
public class MainActivityTest extends AppTest {

    @Test
    public void courseMessageShowsABadgeOnTheMineTab() {
        signIn();
        // Both the name and the id are read before any logout, so the same account can log back in
        // at the end; the id serves as its chat password.
        String me = ChatHelper.getInstance().getCurrentUsername();
        String password = ChatHelper.getInstance().getCurrentUserId();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(300);
        // Index 3 is the fourth tab, and its badge starts hidden because nothing is unread yet.
        TextView badge = ((PagerTabHostWidget) main.findViewById(R.id.tab_host)).getChildTabViewAt(3)
                .findViewById(R.id.tab_badge);
        assertEquals(View.GONE, badge.getVisibility());

        // The course robot writes while the parent is away; the message arrives at the next login.
        EMClient.getInstance().logout(false, null);
        // The message is sent under the robot account while the user is logged out, so it can only
        // reach the user as an unread message on the login that follows.
        chatLogin("kechengxiaoxi", "robot");
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("明天上课", me));
        EMClient.getInstance().logout(false, null);
        chatLogin(me, password);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // A single message must give a badge text of exactly one.
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void conflictDialogLogsOutAndOpensTheLogin() {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("conflict", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        AlertDialog dialog = null;
        // Several dialogs may have been shown; the loop keeps the last AlertDialog whose texts
        // contain the conflict notice, whatever the order of the others.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog && texts(shown.getWindow().getDecorView())
                    .contains("您的账号已在其他设备登录，请重新登录")) {
                dialog = (AlertDialog) shown;
            }
        }
        assertTrue(dialog.isShowing());
        // The chat session has already ended while the dialog is still up, before anything is
        // tapped.
        assertFalse(ChatHelper.getInstance().isLoggedIn());
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The tap's effects get time to run before the finish and the next started activity are
        // checked.
        settle(50);
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
