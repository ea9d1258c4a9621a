/*
 * Exercises the schedule info screen and the leave, leave-back and apply screens it starts. Each
 * screen is built from the intent the info screen started. The default user acts as class monitor
 * for schedule 601 and is outside schedule 604, and a second parent signs in for 602. rowOf finds
 * members by child id, so the tests do not depend on row order. touchRow sends real touch events,
 * so rows that are not enabled get tested the way a finger would hit them.
 */
package com.evvedor.candy.ui.activity.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.model.Member;
import com.evvedor.candy.test.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Job H3: schedule info, leave and leave back by the class monitor and by a parent, and applying to join. */
public class ScheduleInfoActivityTest extends AppTest {

    /**
     * Builds the info screen for the schedule id and returns only after its member list shows at
     * least one row.
     */
    private static ScheduleInfoActivity open(String scheduleId) {
        Intent intent = new Intent().putExtra("schedule_id", scheduleId);
        ScheduleInfoActivity info = Robolectric.buildActivity(ScheduleInfoActivity.class, intent).setup().get();
        ListView members = info.findViewById(R.id.member_list);
        waitFor(() -> members.getAdapter().getCount() > 0);
        return info;
    }

    /**
     * Adapter position of the member with this child id, skipping items that are not Members;
     * throws when the child is absent.
     */
    private static int rowOf(ListView list, String childId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Member && childId.equals(((Member) item).getChild_id())) {
                return i;
            }
        }
        throw new AssertionError("no member " + childId);
    }

    @Test
    public void monitorPutsAChildOnLeaveAndBack() {
        signIn();
        ScheduleInfoActivity info = open("601");
        assertEquals("音乐启蒙", ((TextView) info.findViewById(R.id.course_name)).getText().toString());
        assertEquals("成员 (2)", ((TextView) info.findViewById(R.id.member_count)).getText().toString());
        // The apply button is hidden for a class the user already belongs to.
        assertEquals(View.GONE, info.findViewById(R.id.apply_button).getVisibility());

        tap(info.findViewById(R.id.leaveButton));
        Intent leaveIntent = nextStarted(info);
        LeaveActivity leave = Robolectric.buildActivity(LeaveActivity.class, leaveIntent).setup().get();
        ListView list = leave.findViewById(R.id.memberList);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Selects child 202 by id rather than by a fixed row.
        list.performItemClick(null, rowOf(list, "202"), 0);
        tap(leave.findViewById(R.id.leaveButton));
        waitFor(() -> "请假成功".equals(ShadowToast.getTextOfLatestToast()));
        // The list is reloaded after the leave, so the test waits until 202 shows leave 1.
        waitFor(() -> list.getAdapter().getCount() == 2
                && ((Member) list.getAdapter().getItem(rowOf(list, "202"))).getLeave() == 1);
        assertEquals(Activity.RESULT_OK, shadowOf(leave).getResultCode());

        // With a child on leave the monitor gets the leave-back button.
        assertEquals(View.VISIBLE, info.findViewById(R.id.leave_back_button).getVisibility());
        tap(info.findViewById(R.id.leave_back_button));
        LeaveBackActivity back = Robolectric.buildActivity(LeaveBackActivity.class, nextStarted(info)).setup().get();
        ListView onLeave = back.getListView();
        waitFor(() -> onLeave.getAdapter().getCount() == 3); // header, 李小果, footer
        // Row 1 is the only child on leave, between the header and the footer.
        onLeave.performItemClick(null, 1, 0);
        tapMenu(back, R.id.action_confirm);
        waitFor(back::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(back).getResultCode());
    }

    /** Taps a row of the list by touch, as a finger does: a row that is not enabled takes no click. */
    private static void touchRow(ListView list, int position) {
        // getChildAt counts only visible rows, so the first visible position is subtracted; the
        // row must be on screen.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // Touches the middle of the row: half the list's width, the row's top plus half its
        // height.
        float x = list.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event shares the down time and comes 20 ms later, so the list sees a tap, not a
        // long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the pressed state, when the click comes
    }

    @Test
    public void theHintRowsOfLeaveBackCannotBeChecked() {
        signIn();
        ScheduleInfoActivity info = open("601");
        tap(info.findViewById(R.id.leave_back_button));
        LeaveBackActivity back = Robolectric.buildActivity(LeaveBackActivity.class, nextStarted(info)).setup().get();
        settle(300);
        ListView onLeave = back.getListView();
        assertEquals(2, onLeave.getAdapter().getCount()); // header and footer: nobody is on leave
        touchRow(onLeave, 0);
        touchRow(onLeave, 1);
        // Neither the header nor the footer becomes checked by a touch.
        assertEquals(0, onLeave.getCheckedItemCount());
        // With nothing checked, the confirm menu item stays disabled.
        assertFalse(shadowOf(back).getOptionsMenu().findItem(R.id.action_confirm).isEnabled());
    }

    @Test
    public void parentTakesAndCancelsHerChildsLeaveInTheLeaveScreen() {
        signIn("13800000003", PASSWORD);
        ScheduleInfoActivity info = open("602");
        // This parent is not the monitor, so leave-back is hidden.
        assertEquals(View.GONE, info.findViewById(R.id.leave_back_button).getVisibility());
        tap(info.findViewById(R.id.leaveButton));
        Intent leaveIntent = nextStarted(info);
        // type 0 is passed to the leave screen here.
        assertEquals(0, leaveIntent.getIntExtra("type", -1));
        LeaveActivity leave = Robolectric.buildActivity(LeaveActivity.class, leaveIntent).setup().get();
        ListView list = leave.findViewById(R.id.memberList);
        waitFor(() -> list.getAdapter().getCount() == 1); // her own child only
        list.performItemClick(null, 0, 0);
        Button button = leave.findViewById(R.id.leaveButton);
        // The button's label follows the selected child's leave state: one label before the leave
        // and the other once the leave is recorded.
        assertEquals("请一次假", button.getText().toString());
        tap(button);
        waitFor(() -> list.getAdapter().getCount() == 1 && ((Member) list.getAdapter().getItem(0)).getLeave() == 1);
        // The reload clears the selection, so the child is selected again before cancelling.
        list.performItemClick(null, 0, 0);
        assertEquals("销假", button.getText().toString());
        tap(button);
        waitFor(() -> "已销假".equals(ShadowToast.getTextOfLatestToast()));
        // the list is read again from the server
        waitFor(() -> list.getAdapter().getCount() == 1 && ((Member) list.getAdapter().getItem(0)).getLeave() == 0);
    }

    @Test
    public void parentAppliesToJoinAnotherClassAndMustWriteAMessage() {
        signIn();
        ScheduleInfoActivity info = open("604");
        assertEquals(View.VISIBLE, info.findViewById(R.id.apply_button).getVisibility());
        tap(info.findViewById(R.id.apply_button));
        ApplyActivity apply = Robolectric.buildActivity(ApplyActivity.class, nextStarted(info)).setup().get();
        ListView babies = apply.findViewById(R.id.list_view);
        waitFor(() -> babies.getAdapter().getCount() > 2);
        babies.performItemClick(null, 1, 0);
        tap(apply.findViewById(R.id.submit_btn));
        // Submitting with an empty message is stopped with this toast.
        assertEquals("请填写留言", ShadowToast.getTextOfLatestToast());

        ((EditText) apply.findViewById(R.id.input)).setText("想一起上课");
        tap(apply.findViewById(R.id.submit_btn));
        // The confirmation comes as a dialog, so its window's texts are searched for the message.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow()
                .getDecorView()).contains("申请已发送，请等待班长同意"));
    }
}
