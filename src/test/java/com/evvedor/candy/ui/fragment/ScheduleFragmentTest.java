/*
 * Robolectric tests of MainActivity's second tab (index 1). A guest must see a login button that
 * starts LoginActivity. A signed-in user must get a schedule list whose first Schedule row has id
 * 601, a 14-entry day grid and a visible robot entry. Clicking that row must start
 * ScheduleInfoActivity with the same schedule_id, and tapping the robot entry must start
 * ActivityRobotMessage.
 */
package com.evvedor.candy.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.model.Schedule;
import com.evvedor.candy.test.AppTest;
import com.evvedor.candy.ui.activity.MainActivity;
import com.evvedor.candy.ui.activity.schedule.ScheduleInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job H2: the lessons tab's schedule page with its day strip and join requests. */
public class ScheduleFragmentTest extends AppTest {

    @Test
    public void guestSeesTheLoginPrompt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(1);
        // isShown is true only when the button and every ancestor are visible, so a button inside
        // a hidden container fails this check.
        settle(300);
        View login = main.findViewById(R.id.btn_login);
        assertTrue(login.isShown());
        tap(login);
        // Only the end of the class name is compared, so any class whose name ends in
        // LoginActivity passes.
        assertTrue(nextStarted(main).getComponent().getClassName().endsWith("LoginActivity"));
    }

    @Test
    public void lessonsTabShowsMySchedulesDaysAndJoinRequests() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(1);
        ListView list = main.findViewById(R.id.schedule_list);
        GridView days = main.findViewById(R.id.date_picker);
        View robot = main.findViewById(R.id.robot_entry);
        // The wait needs all four conditions at once: rows in the list, exactly 14 entries in the
        // day grid and a visible robot entry.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && days.getAdapter().getCount() == 14 && robot.getVisibility() == View.VISIBLE);
        // The list can hold items that are not Schedule objects, so the scan stops at the first
        // one that is. The loop has no bound and relies on such a row existing.
        int row = 0;
        while (!(list.getAdapter().getItem(row) instanceof Schedule)) {
            row++;
        }
        Schedule mine = (Schedule) list.getAdapter().getItem(row);
        assertEquals("601", mine.getSchedule_id());
        assertEquals(View.VISIBLE, days.getVisibility());

        // A null view and an id of 0 are enough here, because performItemClick passes them
        // straight to the list's item click listener along with the position.
        list.performItemClick(null, row, 0);
        Intent info = nextStarted(main);
        assertEquals(ScheduleInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("601", info.getStringExtra("schedule_id"));

        tap(robot);
        assertTrue(nextStarted(main).getComponent().getClassName().endsWith("ActivityRobotMessage"));
    }
}
