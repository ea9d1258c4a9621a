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

        master.performClick();
        UserSettings settings = ChatHelper.getInstance().getModel();
        assertFalse(sound.e());
        assertEquals(View.GONE, screen.findViewById(R.id.layout_notify_detail).getVisibility());
        assertFalse(settings.isPlayToneOn());
        assertFalse(settings.isVibrateOn());
        settle(300);

        // sound on again turns the master switch on; a new screen shows the kept state
        sound.performClick();
        assertTrue(master.e());
        ActivityNotifyActivity again = Robolectric.buildActivity(ActivityNotifyActivity.class).setup().get();
        assertTrue(((ToggleButton) again.findViewById(R.id.show_noifi_detail)).e());
        assertFalse(((ToggleButton) again.findViewById(R.id.notify_vibrate)).e());
        settle(300);
    }
}
