/*
 * Checks the Mine tab of the main screen for a guest and for a signed-in user. openMineTab selects
 * the tab, lets it settle and returns the fragment, and the tests then read and tap its views. A
 * guest's entries lead to login or a popup. A signed-in user sees the balance and the icon once
 * they load, and the recharge entry starts the recharge screen.
 */
package com.evvedor.candy.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.test.AppTest;
import com.evvedor.candy.ui.activity.mine.MineSupport;
import com.evvedor.candy.ui.activity.MainActivity;
import com.evvedor.candy.ui.activity.login.LoginActivity;
import com.evvedor.candy.ui.activity.pay.RechargeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job M1: the Mine tab. */
public class MineFragmentTest extends AppTest {

    /**
     * Selects tab 3, lets it settle and returns the MineFragment from the activity's fragments,
     * throwing if none is attached.
     */
    static MineFragment openMineTab(MainActivity main) {
        main.selectTab(3);
        settle(200);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return (MineFragment) f;
            }
        }
        throw new AssertionError("no mine tab");
    }

    @Test
    public void loggedOutEntriesAskForLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MineFragment mine = openMineTab(main);
        assertEquals("点击登录/注册", ((TextView) mine.getView().findViewById(R.id.name)).getText().toString());
        tap(mine.getView().findViewById(R.id.btn_profile));
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        tap(mine.getView().findViewById(R.id.btn_tutorial));
        // The tutorial entry opens a popup window rather than starting a screen.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void loggedInShowsProfileBalanceAndIcon() {
        signIn();
        // Drops the screens started during sign-in, so the next started intent comes from this
        // tab.
        MineSupport.clearStarted();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MineFragment mine = openMineTab(main);
        TextView balance = mine.getView().findViewById(R.id.text_balance_des);
        // The balance is written into the hint once it loads, so the hint is polled until it is
        // set.
        waitFor(() -> balance.getHint() != null);
        assertEquals("500.00元", balance.getHint().toString());
        assertTrue(((TextView) mine.getView().findViewById(R.id.name)).getText().length() > 0);
        // The icon's width is set to 120 only after its image loads.
        waitFor(() -> mine.getView().findViewById(R.id.imageview_home).getLayoutParams().width == 120);
        tap(mine.getView().findViewById(R.id.btn_recharge));
        assertEquals(RechargeActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
