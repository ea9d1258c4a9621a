/*
 * Covers login with phone and password. A successful sign-in marks the chat helper as logged in,
 * stores a non-empty token in UserPrefs and eventually logs the chat SDK client in. A login screen
 * opened while already signed in starts the main screen and finishes itself. A wrong password
 * shows the server's message as a toast and leaves the user signed out on the login screen.
 */
package com.evvedor.candy.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.evvedor.candy.R;
import com.evvedor.candy.chat.ChatHelper;
import com.evvedor.candy.test.AppTest;
import com.evvedor.candy.ui.activity.MainActivity;
import com.evvedor.candy.util.UserPrefs;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job A1: login with phone and password. */
public class LoginActivityTest extends AppTest {

    @Test
    public void loginStoresTheSessionAndLogsIntoChat() {
        signIn();
        assertTrue(ChatHelper.getInstance().isLoggedIn());
        assertFalse(UserPrefs.getInstance().getToken().isEmpty());
        // The chat SDK login completes after signIn returns, so this is awaited rather than
        // asserted at once.
        waitFor(() -> EMClient.getInstance().isLoggedInBefore());
    }

    @Test
    public void openedWhileLoggedInItHandsOnToTheMainScreenAndCloses() {
        signIn();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Opening the login screen while signed in both starts MainActivity and finishes during
        // setup, with no user input.
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndStays() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.password)).setText("654321");
        tap(login.findViewById(R.id.login));
        // The toast appears only after the server replies, so the test waits for any toast before
        // comparing its text.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(ChatHelper.getInstance().isLoggedIn());
    }
}
