/*
 * Shared base for the Robolectric tests. startServer and resetSingletons bracket each test: a new
 * ApiServer starts on a free port, and afterwards it is shut down and static singleton fields are
 * nulled by reflection. The static helpers drive the app as a user would and wait on its
 * background work. signIn goes through LoginActivity, waitFor and settle run the main looper while
 * requests finish on other threads, and tap and tapMenu refuse hidden or disabled targets. texts
 * and rowOf read what a screen shows.
 */
package com.evvedor.candy.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.chat.ChatHelper;
import com.evvedor.candy.server.ApiServer;
import com.evvedor.candy.ui.activity.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's Robolectric tests: a fresh stubs/server server for each test, pointed at by the
 * system property candy.api, and the app's singletons dropped after each test so that the next
 * test's application starts as a fresh process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static so that the static helpers and subclasses can reach it; replaced before each test.
     */
    protected static ApiServer server;

    /** Seed account of the server: a parent with a class, lessons, records and a balance. */
    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "123456";

    /**
     * Each row is a class name followed by the static fields to null. A class missing from the
     * classpath is skipped, but a listed field missing from a present class makes getDeclaredField
     * throw and fails the teardown.
     */
    private static final String[][] SINGLETONS = {
            {"com.evvedor.candy.util.UserPrefs", "instance", "prefs", "cachedUserInfo"},
            {"com.evvedor.candy.net.ImageLoader", "instance"},
            {"com.evvedor.candy.chat.ChatHelper", "instance"},
            {"com.evvedor.candy.data.DataStore", "instance"},
            {"com.evvedor.candy.receiver.LocationHelper", "instance"},
            {"com.evvedor.candy.ui.activity.im.ChatActivity", "instance"},
            {"com.evvedor.candy.wxapi.WXPayEntryActivity", "answerForTest"},
            {"com.hyphenate.chat.EMClient", "instance"},
            {"com.hyphenate.easeui.controller.EaseUI", "instance"},
            {"com.umeng.message.PushAgent", "instance"},
            {"de.greenrobot.event.EventBus", "defaultInstance"},
    };

    @Before
    public void startServer() throws IOException {
        // Port 0 asks for a free port, so the base URL changes from test to test and is published
        // through candy.api.
        server = ApiServer.start(0);
        System.setProperty("candy.api", server.baseUrl());
    }

    @After
    public void resetSingletons() throws Exception {
        server.stop();
        for (String[] entry : SINGLETONS) {
            Class<?> cls;
            try {
                cls = Class.forName(entry[0]);
            } catch (ClassNotFoundException e) {
                continue;
            }
            for (int i = 1; i < entry.length; i++) {
                Field field = cls.getDeclaredField(entry[i]);
                field.setAccessible(true);
                // The first argument is null because the fields are static.
                field.set(null, null);
            }
        }
    }

    /** Logs in through the app's login screen, as a user would, and waits until it hands over. */
    protected static void signIn(String phone, String password) {
        // setup brings the screen to resumed, so its fields and login button are shown and enabled
        // for tap.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        tap(login.findViewById(R.id.login));
        waitFor(() -> login.isFinishing());
        // The controller is taken through pause, stop and destroy, so the finished screen is torn
        // down before the test goes on.
        controller.pause().stop().destroy();
        // getNextStartedActivity removes the intent it returns, so the loop empties the queue.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the main screen the login handed over to: tests look at what starts after it
        }
        // Checked after draining, so a failed chat login is reported here and not in a later step.
        if (!ChatHelper.getInstance().isLoggedIn()) {
            throw new AssertionError("login failed");
        }
        // the class list the login syncs (IM_MYGROUP) is there before the user goes on
        waitFor(() -> {
            try {
                // groupsLoaded is private, hence the reflection; a missing field ends the test
                // with an AssertionError.
                Field loaded = ChatHelper.class.getDeclaredField("groupsLoaded");
                loaded.setAccessible(true);
                return loaded.getBoolean(ChatHelper.getInstance());
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Logs in as the server's seed parent. */
    protected static void signIn() {
        signIn(PHONE, PASSWORD);
    }

    /** Signs the chat engine in as another user; its login calls back on a thread of its own. */
    protected static void chatLogin(String user, String password) {
        // An AtomicBoolean, because the flag is set on the engine's thread and read by this one.
        java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
        com.hyphenate.chat.EMClient.getInstance().login(user, password, new com.hyphenate.EMCallBack() {
            @Override
            public void onSuccess() {
                // Only onSuccess sets done; after an error, waitFor keeps waiting until its
                // timeout.
                done.set(true);
            }

            @Override
            public void onError(int code, String message) {
                throw new AssertionError(message);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        waitFor(done::get);
    }

    /** Runs the main looper until the condition holds (requests answer on OkHttp's threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is 15 seconds after the call.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // The looper is idled before each check, so callbacks posted by background threads run
            // and can make the condition true. Example: an answer posted after 100 ms is seen
            // within about five or six 20 ms rounds.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so a condition that is already true
            // never times out.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending requests finish, running the main looper in between. */
    protected static void settle(long millis) {
        // Unlike waitFor, there is no condition: the full time always passes.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle after the loop runs whatever was posted during the last sleep.
        ShadowLooper.idleMainLooper();
    }

    /** Taps an item of the screen's options menu as a user does: a disabled item can't be tapped. */
    protected static void tapMenu(Activity activity, int id) {
        // Idling first lets pending menu updates land, so the enabled state read below is current.
        shadowOf(Looper.getMainLooper()).idle();
        android.view.Menu menu = shadowOf(activity).getOptionsMenu();
        if (!menu.findItem(id).isEnabled()) {
            throw new AssertionError("menu item " + menu.findItem(id).getTitle() + " is disabled");
        }
        // performIdentifierAction runs the item's action as a tap would, with no extra flags.
        menu.performIdentifierAction(id, 0);
    }

    /** Taps a view as a user does: only a shown and enabled view can be tapped. */
    protected static void tap(View view) {
        // isShown also requires every ancestor to be visible, so a view inside a hidden container
        // is refused.
        if (!view.isShown() || !view.isEnabled()) {
            throw new AssertionError("view " + view + " is hidden or disabled");
        }
        view.performClick();
    }

    /** The activity the given one started last, or null. */
    protected static Intent nextStarted(Activity activity) {
        // Each call consumes the intent it returns, so repeated calls go through all the started
        // activities until null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The shown row of a list that holds the given text. */
    protected static View rowOf(ViewGroup list, String text) {
        // Only direct children are checked, each against all the texts of its subtree; the first
        // matching row is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError(text + " not listed");
    }

    /** The visible texts of a view tree, in drawing order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // INVISIBLE and GONE views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Subclasses such as Button and EditText count as TextViews, so labels and typed text are
        // both collected; empty text is left out.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        // A view's own text comes before its children's, which follow in child index order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
