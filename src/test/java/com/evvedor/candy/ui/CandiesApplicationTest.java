package com.evvedor.candy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evvedor.candy.chat.ChatHelper;
import com.evvedor.candy.test.AppTest;
import com.evvedor.candy.ui.activity.login.LoginActivity;
import com.evvedor.candy.util.UrlRouter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job S1: the application as the host creates it (candy:// URLs, chat set up). */
public class CandiesApplicationTest extends AppTest {

    @Test
    public void startedApplicationRoutesCandyUrlsAndSetsUpChat() {
        assertSame(RuntimeEnvironment.getApplication(), CandiesApplication.getInstance());
        assertNotNull(ChatHelper.getInstance().getNotifier());

        // A bare Activity built through setup is enough as the context that UrlRouter starts the
        // next screen from.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(UrlRouter.route(screen, "candy://recharge"));
        assertEquals(LoginActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }
}
