/*
 * Checks the notification switches screen. Turning the master switch off hides the detail block
 * and sets tone and vibration off in the ChatHelper model. Turning it back on shows the block and
 * the sound switch again. A second screen built afterwards must show sound off and vibration still
 * on, so the choice outlives the first screen.
 */
package com.evvedor.candy.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evvedor.candy.R;
import com.evvedor.candy.chat.ChatHelper;
import com.evvedor.candy.chat.UserSettings;
import com.evvedor.candy.test.AppTest;
import com.zcw.togglebutton.ToggleButton;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job M5: message notification switches, kept locally and sent with NOTIFY_SET. */
public class ActivityNotifyActivityTest extends AppTest {

    @Test
    public void masterSwitchTurnsSoundAndVibrationOffAndOn() {
        signIn();
        MineSupport.clearStarted();
        ActivityNotifyActivity screen = Robolectric.buildActivity(ActivityNotifyActivity.class).setup().get();
        ToggleButton master = screen.findViewById(R.id.notify_new_message);
        ToggleButton sound = screen.findViewById(R.id.show_noifi_detail);
        assertTrue(master.e());

        tap(master);
        // The model is fetched once and kept; the later assertions read this same object, so they
        // see each tap's effect directly.
        UserSettings settings = ChatHelper.getInstance().getModel();
        assertFalse(sound.e());
        assertEquals(View.GONE, screen.findViewById(R.id.layout_notify_detail).getVisibility());
        assertFalse(settings.isPlayToneOn());
        assertFalse(settings.isVibrateOn());
        settle(300);

        // master on again shows both switches on; sound off alone is kept by a new screen
        tap(master);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_notify_detail).getVisibility());
        assertTrue(sound.e());
        // Sound off on its own must leave the master switch as it was and turn only the tone off.
        tap(sound);
        assertTrue(master.e());
        assertFalse(settings.isPlayToneOn());
        ActivityNotifyActivity again = Robolectric.buildActivity(ActivityNotifyActivity.class).setup().get();
        assertFalse(((ToggleButton) again.findViewById(R.id.show_noifi_detail)).e());
        assertTrue(((ToggleButton) again.findViewById(R.id.notify_vibrate)).e());
        settle(300);
    }
}
