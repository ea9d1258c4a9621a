/*
 * Checks the privacy switches, which load from the server and save there: on a new account e()
 * holds for both switches, one is tapped off, and a second screen must load it back off while the
 * other is unchanged.
 */
package com.evvedor.candy.ui.activity.mine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evvedor.candy.R;
import com.evvedor.candy.test.AppTest;
import com.zcw.togglebutton.ToggleButton;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job M5: privacy switches read with SECRET_GET and saved with SECRET_SET. */
public class ActivitySecretActivityTest extends AppTest {

    @Test
    public void switchedOffStaysOffOnTheServer() throws Exception {
        signIn(MineSupport.newUser(server, null), PASSWORD);
        MineSupport.clearStarted();
        ActivitySecretActivity screen = Robolectric.buildActivity(ActivitySecretActivity.class).setup().get();
        ToggleButton near = screen.findViewById(R.id.search_set_by_building);
        ToggleButton search = screen.findViewById(R.id.search_set_by_class);
        waitFor(() -> near.e() && search.e());
        tap(near);
        settle(500);

        ActivitySecretActivity again = Robolectric.buildActivity(ActivitySecretActivity.class).setup().get();
        ToggleButton search2 = again.findViewById(R.id.search_set_by_class);
        // The second screen loads later, so the test waits on the untouched switch before reading
        // the one that was turned off.
        waitFor(search2::e);
        assertFalse(((ToggleButton) again.findViewById(R.id.search_set_by_building)).e());
        assertTrue(search2.e());
    }
}
