/*
 * Taps each settings entry and checks which screen it starts. Then the entry under
 * txt_setting_clear_cache logs out, which must start the main screen, empty the stored token, end
 * the chat login and finish the settings screen.
 */
package com.evvedor.candy.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evvedor.candy.R;
import com.evvedor.candy.chat.ChatHelper;
import com.evvedor.candy.test.AppTest;
import com.evvedor.candy.ui.activity.MainActivity;
import com.evvedor.candy.util.UserPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs M5 and A4: the settings entries, and logging out. */
public class ActivitySettingActivityTest extends AppTest {

    @Test
    public void entriesOpenTheirScreensAndLogoutEndsTheSession() {
        signIn();
        MineSupport.clearStarted();
        ActivitySettingActivity settings = Robolectric.buildActivity(ActivitySettingActivity.class).setup().get();
        // The two arrays run in parallel: entry i must start screen i, so both need the same order
        // and length.
        int[] entries = {R.id.layout_setting_notify, R.id.layout_setting_secret, R.id.layout_get_address, R.id.img_feed};
        Class<?>[] screens = {ActivityNotifyActivity.class, ActivitySecretActivity.class, ActivityAddressActivity.class, FeedActivity.class};
        for (int i = 0; i < entries.length; i++) {
            tap(settings.findViewById(entries[i]));
            assertEquals(screens[i].getName(), nextStarted(settings).getComponent().getClassName());
        }

        tap(settings.findViewById(R.id.txt_setting_clear_cache));
        Intent[] next = new Intent[1];
        // The main screen starts later, so the started intent is polled for and kept in a
        // one-element array, because a lambda cannot assign a local variable.
        waitFor(() -> (next[0] = nextStarted(settings)) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("", UserPrefs.getInstance().getToken());
        assertFalse(ChatHelper.getInstance().isLoggedIn());
        assertTrue(settings.isFinishing());
    }
}
