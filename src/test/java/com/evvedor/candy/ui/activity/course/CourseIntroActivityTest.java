/*
 * Checks the course intro and city picking from the older home tab, hosted by the tests in a plain
 * FragmentActivity. A course button opens the intro with its image. The intro then shows the
 * description, notice and goals loaded from the server, and a tapped picture opens the
 * large-picture pager at that picture. The city button shows the default city and takes the city
 * chosen in CityActivity once that result is delivered by hand. With the server stopped, the intro
 * shows a network error and closes on OK.
 */
package com.evvedor.candy.ui.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.test.AppTest;
import com.evvedor.candy.ui.activity.CityActivity;
import com.evvedor.candy.ui.fragment.TabMainFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job C6: the older home tab's course buttons open a course's intro (description, goals, notice);
 * a picture opens the big pictures. This version's main screen has no place for that tab, so the
 * tests host it; its city button picks the city it shows.
 */
public class CourseIntroActivityTest extends AppTest {

    /**
     * Builds the host activity and puts TabMainFragment into its content view.
     */
    private static FragmentActivity homeTab() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // The theme must be set before setup runs onCreate, because the fragment's views are
        // inflated with it.
        controller.get().setTheme(R.style.AppTheme);
        FragmentActivity host = controller.setup().get();
        // commitNow adds the fragment at once, so its buttons can be found right after this
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TabMainFragment()).commitNow();
        return host;
    }

    @Test
    public void courseButtonOpensTheIntroAndAPictureOpensLarge() {
        FragmentActivity host = homeTab();
        tap(host.findViewById(R.id.btn_tab_gym));
        Intent intent = nextStarted(host);
        assertEquals(CourseIntroActivity.class.getName(), intent.getComponent().getClassName());
        // The intent carries the course picture as a drawable resource id, with 0 as the default
        // when it is missing.
        assertEquals(R.drawable.course_gym, intent.getIntExtra("image", 0));

        CourseIntroActivity screen = Robolectric.buildActivity(CourseIntroActivity.class, intent).setup().get();
        TextView description = screen.findViewById(R.id.intro_description).findViewById(R.id.description);
        // The description arrives from the server, so the test waits for text before comparing.
        waitFor(() -> description.getText().length() > 0);
        MediaSupport.run(100);
        assertEquals("跑、跳、爬和平衡游戏锻炼宝宝的体能和协调性。", description.getText().toString());
        assertEquals("请穿运动鞋。",
                ((TextView) screen.findViewById(R.id.intro_notice).findViewById(R.id.description)).getText().toString());
        // The goal texts are compared as a whole ordered list, so an extra or reordered goal
        // fails.
        assertEquals(java.util.Arrays.asList("协调", "完成平衡木和钻爬"), texts(screen.findViewById(R.id.intro_goal)));

        AdapterView<?> pics = screen.findViewById(R.id.intro_description).findViewById(R.id.pics);
        assertEquals(2, pics.getAdapter().getCount());
        // Tapping the second picture must open the viewer on that picture: two pages, current item
        // 1.
        pics.performItemClick(pics.getChildAt(1), 1, 0);
        Intent big = nextStarted(screen);
        assertEquals(BigImageActivity.class.getName(), big.getComponent().getClassName());
        BigImageActivity viewer = Robolectric.buildActivity(BigImageActivity.class, big).setup().get();
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void cityPickedOnTheHomeTabIsShownOnItsButton() {
        FragmentActivity host = homeTab();
        Button city = host.findViewById(R.id.action_secondary);
        assertEquals("北京", city.getText().toString());
        tap(city);
        Intent pick = nextStarted(host);
        assertEquals(CityActivity.class.getName(), pick.getComponent().getClassName());

        CityActivity picker = Robolectric.buildActivity(CityActivity.class, pick).setup().get();
        AdapterView<?> list = picker.findViewById(R.id.list_view);
        // Picking the row at index 1 closes the picker with OK and, per the later check, the city
        // "上海".
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
        // The picker's result intent is handed to the host by hand, since separately built
        // activities do not pass results.
        Shadows.shadowOf(host).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());
        assertEquals("上海", city.getText().toString());
    }

    @Test
    public void introThatCannotLoadSaysSoAndClosesOnOk() {
        FragmentActivity host = homeTab();
        tap(host.findViewById(R.id.btn_tab_swim));
        Intent intent = nextStarted(host);
        // The server is stopped before the intro is built, so its load fails and the error dialog
        // appears.
        server.stop();
        CourseIntroActivity screen = Robolectric.buildActivity(CourseIntroActivity.class, intent).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("网络异常"));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        settle(100);
        assertTrue(screen.isFinishing());
    }
}
