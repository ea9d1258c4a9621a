package com.evvedor.candy.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evvedor.candy.R;
import com.evvedor.candy.test.AppTest;
import com.evvedor.candy.ui.activity.MainActivity;
import com.evvedor.candy.ui.activity.schedule.ScheduleInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** Job H1: the home tab with its banner, group classes and one-to-one courses. */
public class HomeFragmentTest extends AppTest {

    @Test
    public void homeTabShowsBannerGroupClassesAndCourses() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        ViewPager banner = root.findViewById(R.id.pager_banner);
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() > 0
                && texts(root).contains("音乐启蒙") && texts(root).contains("一对一"));
        List<String> shown = texts(root);
        assertTrue(shown.toString(), shown.contains("老师上门一对一"));

        tap(banner.getChildAt(0));
        Intent page = nextStarted(main);
        assertTrue(page.getStringExtra("url").endsWith("/web/banner/1"));

        RecyclerView schedules = (RecyclerView) ((ViewPager) root.findViewById(R.id.pager_tab)).getChildAt(0)
                .findViewById(R.id.recyclerView);
        tap(schedules.findViewHolderForAdapterPosition(1).itemView);
        Intent info = nextStarted(main);
        assertEquals(ScheduleInfoActivity.class.getName(), info.getComponent().getClassName());
        assertTrue(info.getStringExtra("schedule_id") != null);
    }
}
