/*
 * Checks the teacher page reached from a record's report. The test goes from the records page to
 * the report, and from the report's course image to the teacher screen. There it waits for the
 * teacher's details and the comment count, and checks that the list holds a header, one row per
 * counted comment, and a footer. A course change must reload without listing anything twice.
 * Sharing shows the teacher's web link, and confirming it ends with the share-completed toast.
 */
package com.evvedor.candy.ui.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.evvedor.candy.R;
import com.evvedor.candy.test.AppTest;
import com.evvedor.candy.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job C5: the teacher of a record's report: info, courses, comments, share. */
public class ActivityTeacherInfoActivityTest extends AppTest {


    @Test
    public void teacherFromAReportShowsInfoCommentsAndShares() {
        MediaSupport.bindService();
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView records = MediaSupport.openRecords(main);
        tap(rowOf(records, "小糖今天表现很棒，节奏感很强。"));
        // The report is built from the intent main last started, so the teacher page is reached
        // the way a user reaches it.
        ActivityBabyCommentActivity report = Robolectric.buildActivity(ActivityBabyCommentActivity.class, nextStarted(main)).setup().get();
        tap(report.findViewById(R.id.course_image));
        Intent intent = nextStarted(report);
        assertEquals(ActivityTeacherInfoActivity.class.getName(), intent.getComponent().getClassName());

        ActivityTeacherInfoActivity screen = Robolectric.buildActivity(ActivityTeacherInfoActivity.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();
        // The name and the comment count arrive with separate loads, so both must be on screen
        // before anything is asserted.
        waitFor(() -> texts(root).contains("陈老师") && texts(root).stream().anyMatch(t -> t.startsWith("评价 (")));
        MediaSupport.run(100);
        assertTrue(texts(root).contains("4.8% 好评"));
        assertTrue(texts(root).contains("5年幼儿音乐教学经验"));
        assertTrue(texts(root).contains("音乐启蒙"));
        // header, the comments the count names, footer
        String count = texts(root).stream().filter(t -> t.startsWith("评价 (")).findFirst().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The count text keeps only its digits: "评价 (12)" becomes "12", so 12 comments plus header
        // and footer give 14 adapter items.
        assertEquals(Integer.parseInt(count.replaceAll("\\D", "")) + 2, list.getAdapter().getItemCount());

        // a course change reloads the teacher: courses and comments are listed once
        int rows = list.getAdapter().getItemCount();
        // Tapping ok_button reloads the teacher; if the reload appended to the old rows, the count
        // or the single course name below would change.
        tap(screen.findViewById(R.id.ok_button));
        settle(500);
        assertEquals(rows, list.getAdapter().getItemCount());
        assertEquals(1, texts(root).stream().filter("音乐启蒙"::equals).count());

        shadowOf(screen).clickMenuItem(R.id.action_share);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog share = (AlertDialog) ShadowDialog.getLatestDialog();
        // The share dialog's message must carry the teacher's web path, with 401 as the teacher id
        // of this record.
        assertTrue(shadowOf(share).getMessage().toString().contains("/web/teacher/401"));
        tap(share.getButton(AlertDialog.BUTTON_POSITIVE));
        settle(200);
        assertEquals(screen.getString(R.string.share_completed), ShadowToast.getTextOfLatestToast());
    }
}
