/*
 * Drives one booking from start to finish through activities built by Robolectric. The home tab's
 * course grid starts the child chooser, and the chooser's result is handed back to the main
 * screen, which then starts the booking screen with the course and child ids. The class-name and
 * time screens are each built from the intent the booking screen started, and their result intents
 * are fed back with receiveResult, so the order start, build, receive must be kept. The booking
 * ends in a pay screen whose result reports failure. A second test checks the time screen after it
 * is recreated.
 */
package com.evvedor.candy.ui.activity.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.test.AppTest;
import com.evvedor.candy.ui.activity.MainActivity;
import com.evvedor.candy.ui.adapter.CourseGridAdapter;
import com.evvedor.candy.ui.fragment.CourseListFragment;
import com.evvedor.candy.ui.fragment.HomeFragment;
import com.evvedor.candy.ui.widget.LinearLayoutForListView;
import com.evvedor.candy.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job P2 with H4 and the random class name of H5: from the home tab's one-to-one courses, a child
 * is chosen, a price, a class name and a time, the course is booked and paid through the billing
 * stand-in, which answers unpaid.
 */
public class BookCourseActivityTest extends AppTest {

    /**
     * Returns the first fragment of the given type, throwing an AssertionError with the type's
     * name instead of returning null, so a missing fragment fails here rather than as a
     * NullPointerException further on.
     */
    private static <T extends Fragment> T find(java.util.List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void bookACourseFromTheCourseListAndPayUnpaid() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = find(main.getSupportFragmentManager().getFragments(), HomeFragment.class);
        CourseListFragment courses = find(home.getChildFragmentManager().getFragments(), CourseListFragment.class);
        RecyclerView grid = (RecyclerView) courses.getView();
        CourseGridAdapter adapter = (CourseGridAdapter) grid.getAdapter();
        // Waits until all seven courses are loaded with 501 first, because the adapter positions
        // used below depend on that order: position 2 is the course that later arrives as 503.
        waitFor(() -> adapter.getItemCount() == 7 && "501".equals(adapter.getItem(0).getCourse_id()));
        ((ViewPager) main.findViewById(R.id.pager_tab)).setCurrentItem(1);
        // Gives the pager change time to run its layout before the grid is scrolled.
        settle(100);
        // Scrolling lays out row 2, because findViewHolderForAdapterPosition returns null for a
        // row that is not laid out.
        grid.scrollToPosition(2);
        settle(100);
        tap(grid.findViewHolderForAdapterPosition(2).itemView);

        // child
        Intent choose = nextStarted(main);
        assertEquals(ChoiceBabyActivity.class.getName(), choose.getComponent().getClassName());
        ChoiceBabyActivity baby = Robolectric.buildActivity(ChoiceBabyActivity.class, choose).setup().get();
        ListView babies = baby.findViewById(R.id.list_view);
        waitFor(() -> babies.getAdapter().getCount() == 2); // 王小糖 and the add footer
        // Row 0 is the first child; its result, passed to the main screen on the next line, makes
        // the main screen start the booking screen.
        babies.performItemClick(null, 0, 0);
        shadowOf(main).receiveResult(choose, Activity.RESULT_OK, shadowOf(baby).getResultIntent());
        Intent bookIntent = nextStarted(main);
        assertEquals("503", bookIntent.getStringExtra("course_id"));
        assertEquals("201", bookIntent.getStringExtra("child_id"));

        BookCourseActivity book = Robolectric.buildActivity(BookCourseActivity.class, bookIntent).setup().get();
        LinearLayoutForListView prices = book.findViewById(R.id.price_list);
        waitFor(() -> prices.getChildCount() == 1);
        // Pressing book before any price is chosen must only show the toast checked below.
        tap(book.findViewById(R.id.book_button));
        assertEquals("请选择价格", ShadowToast.getTextOfLatestToast());
        // Choosing the only price row copies its price into the price field.
        tap(prices.getChildAt(0));
        assertEquals("￥400/课时", ((TextView) book.findViewById(R.id.price)).getText().toString());

        // class name
        tap(book.findViewById(R.id.random_name));
        Intent nameIntent = nextStarted(book);
        RandomNameActivity names = Robolectric.buildActivity(RandomNameActivity.class, nameIntent).setup().get();
        ListView nameList = names.findViewById(R.id.list_view);
        waitFor(() -> nameList.getAdapter().getCount() == 4);
        // Row 1 of the four names; the result passed back fills the booking screen's class name
        // field.
        nameList.performItemClick(null, 1, 0);
        shadowOf(book).receiveResult(nameIntent, Activity.RESULT_OK, shadowOf(names).getResultIntent());
        assertEquals("快乐小熊班", ((EditText) book.findViewById(R.id.cluster_name)).getText().toString());

        // time
        tap(book.findViewById(R.id.choose_time));
        Intent timeIntent = nextStarted(book);
        CourseTimeActivity time = Robolectric.buildActivity(CourseTimeActivity.class, timeIntent).setup().get();
        GridView slots = time.findViewById(R.id.grid_time);
        waitFor(() -> slots.getAdapter() != null && slots.getAdapter().getCount() > 0);
        // Confirm stays disabled until a slot is picked.
        assertFalse(time.findViewById(R.id.confirmButton).isEnabled());
        // Skips disabled slots and picks the first one that can take a click.
        int slot = 0;
        while (!slots.getAdapter().isEnabled(slot)) {
            slot++;
        }
        slots.performItemClick(null, slot, 0);
        assertTrue(time.findViewById(R.id.confirmButton).isEnabled());
        tap(time.findViewById(R.id.confirmButton));
        Intent chosen = shadowOf(time).getResultIntent();
        // The chosen time comes back as a date and a title in the result extras.
        assertFalse(chosen.getStringExtra("date").isEmpty());
        assertTrue(chosen.getStringExtra("title").startsWith("每"));
        shadowOf(book).receiveResult(timeIntent, Activity.RESULT_OK, chosen);

        // book, then pay
        tap(book.findViewById(R.id.book_button));
        // Booking shows its choice as an AlertDialog, which arrives asynchronously, so it is
        // polled for.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        while (nextStarted(book) != null) {
            // drops the screens started earlier (the main screen after login)
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 0);
        // A one-element array lets the lambda store the intent, since a lambda can only capture
        // effectively final locals.
        Intent[] pay = new Intent[1];
        waitFor(() -> (pay[0] = nextStarted(book)) != null);
        assertEquals(WXPayEntryActivity.class.getName(), pay[0].getComponent().getClassName());
        // paid once, through the channel: the price less the coupon; the booking took nothing from the balance
        assertEquals("新人优惠券", ((TextView) book.findViewById(R.id.coupon)).getText().toString());
        // The amount is matched as a substring of the charge JSON, so it depends on the exact key
        // quoting and on there being no spaces.
        assertTrue(pay[0].getStringExtra(WXPayEntryActivity.EXTRA_CHARGE).contains("\"amount\":35000"));
        WXPayEntryActivity payScreen = Robolectric.buildActivity(WXPayEntryActivity.class, pay[0]).setup().get();
        // The pay screen's own result code and data are delivered to the booking screen as its
        // activity result.
        shadowOf(book).receiveResult(pay[0], shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
        assertEquals("充值失败", ShadowToast.getTextOfLatestToast());
        // A failed payment leaves the booking screen open.
        assertFalse(book.isFinishing());
        // A fresh recharge screen reads the account balance from the server.
        com.evvedor.candy.ui.activity.pay.RechargeActivity recharge =
                Robolectric.buildActivity(com.evvedor.candy.ui.activity.pay.RechargeActivity.class).setup().get();
        TextView balance = recharge.findViewById(R.id.balance_text);
        waitFor(() -> balance.getText().length() > 0);
        assertEquals("账户余额 500 元", balance.getText().toString());
    }

    @Test
    public void courseTimeShowsOneSlotListAfterTheScreenIsRecreated() {
        signIn();
        // as the booking screen's time button starts it
        Intent intent = new Intent().putExtra("course_id", "503").putExtra("child_id", "201").putExtra("schedule_type", "1");
        ActivityController<CourseTimeActivity> controller = Robolectric.buildActivity(CourseTimeActivity.class, intent).setup();
        // recreate destroys the activity and builds a new one, so the slot list is set up a second
        // time.
        controller.recreate();
        CourseTimeActivity time = controller.get();
        GridView slots = time.findViewById(R.id.grid_time);
        waitFor(() -> slots.getAdapter() != null && slots.getAdapter().getCount() > 0);
        // After recreation the tab host must hold only one slot list, not one from each creation.
        assertEquals(1, ((ViewGroup) time.findViewById(android.R.id.tabcontent)).getChildCount());
        int slot = 0;
        while (!slots.getAdapter().isEnabled(slot)) {
            slot++;
        }
        slots.performItemClick(null, slot, 0);
        tap(time.findViewById(R.id.confirmButton));
        assertTrue(shadowOf(time).getResultIntent().getStringExtra("title").startsWith("每"));
    }
}
