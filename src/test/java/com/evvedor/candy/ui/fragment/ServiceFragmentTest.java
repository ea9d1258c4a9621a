/*
 * Robolectric tests of MainActivity's third tab (index 2). For a guest, the neighbour button must
 * lead to LoginActivity, while the lecture button still opens LetureActivity and the unread badge
 * stays GONE. After signIn, the neighbour button must open ChatActivity with userId 303, and the
 * evaluation button must open WebViewActivity.
 */
package com.evvedor.candy.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.evvedor.candy.R;
import com.evvedor.candy.test.AppTest;
import com.evvedor.candy.ui.activity.MainActivity;
import com.evvedor.candy.ui.activity.course.LetureActivity;
import com.evvedor.candy.ui.activity.im.ChatActivity;
import com.evvedor.candy.ui.activity.login.LoginActivity;
import com.evvedor.candy.ui.activity.util.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job H6: the services tab's entries, their login gate and the unread badge. */
public class ServiceFragmentTest extends AppTest {

    @Test
    public void guestIsSentToLoginButMayOpenLectures() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab is chosen by index, so this test depends on the services tab staying in the
        // third position.
        main.selectTab(2);
        tap(main.findViewById(R.id.btn_neighbour));
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        tap(main.findViewById(R.id.btn_lecture));
        assertEquals(LetureActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // With no signed-in user the badge must be GONE; INVISIBLE would fail this check.
        assertEquals(View.GONE, main.findViewById(R.id.text_badge).getVisibility());
    }

    @Test
    public void signedInUserOpensTheNeighbourGroupAndEvaluation() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(2);
        // The expected userId 303 is never set in this test, so it has to come from what signIn
        // and the tab provide; settle(500) runs before any tap.
        settle(500);
        tap(main.findViewById(R.id.btn_neighbour));
        Intent chat = nextStarted(main);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("303", chat.getStringExtra("userId"));
        tap(main.findViewById(R.id.btn_evaluation));
        Intent web = nextStarted(main);
        // Only the target class is checked here; the web page's intent extras are not.
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
    }
}
