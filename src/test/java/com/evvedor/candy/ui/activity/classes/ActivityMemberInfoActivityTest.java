/*
 * Walks from a class's member grid to one member's info screen and through both of its actions.
 * The grid position of the member with child id 202 is searched for rather than assumed, and
 * ActivityMemberInfoActivity is built from the intent the grid click starts. The phone button must
 * produce a dial intent, and the report button leads into ReportActivity. There, submitting
 * without a reason gives a toast, while choosing the ad reason lets the submit reach a success
 * dialog whose positive button closes the report screen.
 */
package com.evvedor.candy.ui.activity.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;

import com.evvedor.candy.R;
import com.evvedor.candy.test.AppTest;
import com.evvedor.candy.ui.activity.util.ReportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job K3: a member's info from the class screen's grid, with call and report. */
public class ActivityMemberInfoActivityTest extends AppTest {

    @Test
    public void memberInfoCallsAndReports() {
        signIn();
        ClassInfoActivity info = ClassInfoActivityTest.open("301");
        GridView grid = ClassInfoActivityTest.members(info);
        // The loop keeps the last matching position, so the test does not depend on the grid's
        // order.
        int at = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("202".equals(((com.evvedor.candy.net.model.Member) grid.getAdapter().getItem(i)).getChild_id())) at = i;
        }
        grid.performItemClick(grid.getChildAt(at), at, at);
        Intent started = nextStarted(info);
        assertEquals(ActivityMemberInfoActivity.class.getName(), started.getComponent().getClassName());

        ActivityMemberInfoActivity member = Robolectric.buildActivity(ActivityMemberInfoActivity.class, started).setup().get();
        // The title is only right once the member's data has arrived, so the test waits for it
        // instead of checking straight after setup.
        waitFor(() -> "李小果".equals(member.getTitle().toString()));
        // The number of lessons depends on the fixture, so only the shape of the text is matched.
        assertTrue(texts(member.getWindow().getDecorView()).stream().anyMatch(t -> t.matches("已完成\\d+堂课")));
        tap(member.findViewById(R.id.phone_button));
        Intent call = nextStarted(member);
        assertEquals("tel:13800000002", call.getDataString());

        tap(member.findViewById(R.id.reportt_button));
        Intent report = nextStarted(member);
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        ReportActivity reportActivity = Robolectric.buildActivity(ReportActivity.class, report).setup().get();
        tap(reportActivity.findViewById(R.id.report_submit));
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        tap(reportActivity.findViewById(R.id.report_reason_ad));
        tap(reportActivity.findViewById(R.id.report_submit));
        // The success dialog appears only after the report request has answered, so the wait
        // checks both that it is an AlertDialog and that it is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(done.getWindow().getDecorView()).contains("举报成功，我们会尽快处理"));
        tap(done.getButton(DialogInterface.BUTTON_POSITIVE));
        settle(50);
        assertTrue(reportActivity.isFinishing());
    }
}
