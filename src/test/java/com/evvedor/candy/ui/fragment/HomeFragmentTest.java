/*
 * Checks the home tab inside the main screen. The banner, the group class list and the one-to-one
 * section load separately, so the first test waits until all three have shown. It then checks that
 * a banner page opens its web page and that a class row opens schedule info. The second test sends
 * a raw swipe through the window, so the parent pagers can take it as they would a real touch. It
 * then checks that the banner's automatic turn still runs afterwards.
 */
package com.evvedor.candy.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.evvedor.candy.R;
import com.evvedor.candy.test.AppTest;
import com.evvedor.candy.ui.activity.MainActivity;
import com.evvedor.candy.ui.activity.schedule.ScheduleInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.List;

/** Job H1: the home tab with its banner, group classes and one-to-one courses. */
public class HomeFragmentTest extends AppTest {

    @Test
    public void homeTabShowsBannerGroupClassesAndCourses() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        ViewPager banner = root.findViewById(R.id.pager_banner);
        // Polls until the banner has pages and the texts of both course sections appear, since
        // they arrive separately.
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() > 0
                && texts(root).contains("音乐启蒙") && texts(root).contains("一对一"));
        List<String> shown = texts(root);
        assertTrue(shown.toString(), shown.contains("老师上门一对一"));

        // Tapping the first banner page starts the web screen with that banner's address.
        tap(banner.getChildAt(0));
        Intent page = nextStarted(main);
        assertTrue(page.getStringExtra("url").endsWith("/web/banner/1"));

        // The group classes are the recyclerView on the first page of the tab pager.
        RecyclerView schedules = (RecyclerView) ((ViewPager) root.findViewById(R.id.pager_tab)).getChildAt(0)
                .findViewById(R.id.recyclerView);
        // Waits until row 1 is laid out before tapping it.
        waitFor(() -> schedules.findViewHolderForAdapterPosition(1) != null);
        tap(schedules.findViewHolderForAdapterPosition(1).itemView);
        Intent info = nextStarted(main);
        assertEquals(ScheduleInfoActivity.class.getName(), info.getComponent().getClassName());
        assertTrue(info.getStringExtra("schedule_id") != null);
    }

    /**
     * A swipe to the right on the first banner is taken by the main screen's pager: the banner's
     * page gets a cancel, not a release, and the banner turns on by itself afterwards.
     */
    @Test
    public void bannerTurnsOnAfterASwipeTheMainPagerTakes() {
        // Runs without signing in; the banner loads for a guest too.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager banner = main.findViewById(R.id.pager_banner);
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() > 1);
        assertEquals(0, banner.getCurrentItem());
        int[] at = new int[2];
        banner.getLocationInWindow(at);
        // Starts 20 px in from the banner's left edge, halfway down its height.
        float x = at[0] + 20, y = at[1] + banner.getHeight() / 2f;
        // Events go to the decor view rather than the banner, so the main pager sees them first
        // and can intercept.
        View window = main.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 15 px, 10 ms apart, carry the finger 150 px to the right within 120 ms.
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x + i * 15, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x + 150, y, 0));

        // Runs 3.5 s of main looper time so the banner's timed turn can happen.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(1, banner.getCurrentItem());
    }
}
