package com.evvedor.candy.ui.activity.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.evvedor.candy.R;
import com.evvedor.candy.test.AppTest;
import com.evvedor.candy.ui.activity.util.WebViewActivity;
import com.evvedor.candy.ui.widget.AuthWebView;
import com.evvedor.candy.ui.activity.MainActivity;
import com.evvedor.candy.ui.activity.login.LoginActivity;
import com.evvedor.candy.ui.activity.pay.RechargeActivity;
import com.evvedor.candy.util.NavigationUtil;
import com.evvedor.candy.util.UrlRouter;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job H5: the candy:// links of the web pages and the course and child choosers they open. */
public class ChoiceCourseActivityTest extends AppTest {

    /**
     * Class name of the next started activity, or null when none is pending, so callers can poll
     * with it or drain with it.
     */
    private static String started(Activity activity) {
        Intent next = nextStarted(activity);
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Picks the first child in the child chooser the intent opens; returns its result. */
    private static Intent chooseChild(Intent intent) {
        ChoiceBabyActivity babies = Robolectric.buildActivity(ChoiceBabyActivity.class, intent).setup().get();
        ListView list = babies.findViewById(R.id.list_view);
        // More than one row means at least one child besides the add footer.
        waitFor(() -> list.getAdapter().getCount() > 1);
        list.performItemClick(null, 0, 0);
        return shadowOf(babies).getResultIntent();
    }

    @Test
    public void guestLinksOpenLoginAndOtherUrlsAreNotRouted() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // For a guest the link is still handled, returning true, by sending the user to the login
        // screen.
        assertTrue(UrlRouter.route(main, "candy://one2one"));
        assertEquals(LoginActivity.class.getName(), started(main));
        assertFalse(UrlRouter.route(main, "http://m.app.example/page"));
        assertFalse(UrlRouter.route(main, "candy://unknown"));
    }

    @Test
    public void signedInLinksOpenTheChoosersAndRecharge() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationUtil.openUrl(main, "candy://book");
        Intent choose = nextStarted(main);
        assertEquals(ChoiceCourseActivity.class.getName(), choose.getComponent().getClassName());
        ChoiceCourseActivity courses = Robolectric.buildActivity(ChoiceCourseActivity.class, choose).setup().get();
        ListView list = courses.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getCount() == 7);
        // Row 1 of the seven courses is course 502.
        list.performItemClick(null, 1, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(courses).getResultCode());
        assertEquals("502", shadowOf(courses).getResultIntent().getStringExtra("course_id"));
        // the course asks for the child, then the booking screen opens with both
        shadowOf(main).receiveResult(choose, Activity.RESULT_OK, shadowOf(courses).getResultIntent());
        Intent child = nextStarted(main);
        assertEquals(ChoiceBabyActivity.class.getName(), child.getComponent().getClassName());
        shadowOf(main).receiveResult(child, Activity.RESULT_OK, chooseChild(child));
        Intent book = nextStarted(main);
        assertEquals(BookCourseActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("502", book.getStringExtra("course_id"));
        assertEquals("201", book.getStringExtra("child_id"));
        // The book path gives the booking screen type 0; the page's one2one path below gives type
        // 1.
        assertEquals(0, book.getIntExtra("type", -1));

        // a page's one2one link: the child, then the course, then the booking screen
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", server.baseUrl() + "/web/action/1")).setup().get();
        AuthWebView page = web.findViewById(R.id.cust_webview);
        // Calls the page's WebViewClient directly; true means the client took the link instead of
        // loading it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "candy://one2one"));
        Intent baby = nextStarted(web);
        assertEquals(ChoiceBabyActivity.class.getName(), baby.getComponent().getClassName());
        assertEquals(1, baby.getIntExtra("type", 0));
        shadowOf(web).receiveResult(baby, Activity.RESULT_OK, chooseChild(baby));
        Intent course = nextStarted(web);
        assertEquals(ChoiceCourseActivity.class.getName(), course.getComponent().getClassName());
        ChoiceCourseActivity second = Robolectric.buildActivity(ChoiceCourseActivity.class, course).setup().get();
        ListView secondList = second.findViewById(R.id.list_view);
        waitFor(() -> secondList.getAdapter().getCount() == 7);
        // Row 2 of the course list is course 503.
        secondList.performItemClick(null, 2, 0);
        shadowOf(web).receiveResult(course, Activity.RESULT_OK, shadowOf(second).getResultIntent());
        book = nextStarted(web);
        assertEquals(BookCourseActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("503", book.getStringExtra("course_id"));
        assertEquals("201", book.getStringExtra("child_id"));
        assertEquals(1, book.getIntExtra("type", 0));

        while (nextStarted(main) != null) {
            // drops the screens started earlier (the main screen after login)
        }
        NavigationUtil.openUrl(main, "candy://tryone");
        String[] next = new String[1];
        // tryone starts its screen asynchronously, so the started intent is polled for.
        waitFor(() -> (next[0] = started(main)) != null);
        assertEquals(ChoiceCourseActivity.class.getName(), next[0]);

        NavigationUtil.openUrl(main, "candy://recharge");
        // recharge starts its screen at once, so no wait is needed.
        assertEquals(RechargeActivity.class.getName(), started(main));
    }
}
