/*
 * Robolectric test that opens ActivityTeacherInfoActivity for teacher 401, waits until the
 * teacher's name is shown, then opens the share menu twice. The first sheet's title, link line and
 * image file are checked, and its positive button must produce the success toast. The second sheet
 * is dismissed with its negative button, which must produce the cancel toast. NATIVE graphics mode
 * makes Robolectric render bitmaps for real.
 */
package com.evvedor.candy.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.test.AppTest;
import com.evvedor.candy.ui.activity.course.ActivityTeacherInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Job X3: sharing a teacher from the teacher screen's share menu (SHARE_DETAIL, image, share sheet, result). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareHelperTest extends AppTest {

    /**
     * Clicks the share menu item, then waits for a showing dialog that is not the one passed in,
     * so the second share cannot return the first sheet. The one-element array lets the lambda
     * keep the dialog it read, since a lambda cannot assign a local variable.
     */
    private static AlertDialog shareSheet(ActivityTeacherInfoActivity screen, AlertDialog before) {
        shadowOf(screen).clickMenuItem(R.id.action_share);
        AlertDialog[] sheet = new AlertDialog[1];
        waitFor(() -> (sheet[0] = ShadowAlertDialog.getLatestAlertDialog()) != before && sheet[0].isShowing());
        return sheet[0];
    }

    @Test
    public void shareSheetShowsTheTeacherAndReportsTheOutcome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityTeacherInfoActivity.class)
                .putExtra("teacher_id", "401");
        ActivityTeacherInfoActivity screen = Robolectric.buildActivity(ActivityTeacherInfoActivity.class, intent).setup().get();
        // Sharing starts only after the name view shows the loaded name, so the sheet is built
        // from the loaded teacher.
        waitFor(() -> "陈老师".contentEquals(((TextView) screen.findViewById(R.id.teacher_name)).getText()));

        AlertDialog sheet = shareSheet(screen, null);
        assertEquals("推荐老师：陈老师", shadowOf(sheet).getTitle().toString());
        String[] lines = shadowOf(sheet).getMessage().toString().split("\n");
        assertEquals(server.baseUrl() + "/web/teacher/401", lines[1]);
        assertTrue(new File(lines[2]).length() > 0);
        // The positive button makes the stub call onComplete, which is the path that must end in
        // the success toast.
        tap(sheet.getButton(DialogInterface.BUTTON_POSITIVE));
        settle(100);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        AlertDialog again = shareSheet(screen, sheet);
        assertEquals("推荐老师：陈老师", shadowOf(again).getTitle().toString());
        // The negative button cancels the dialog, and the stub reports that through onCancel; this
        // is the path to the cancel toast.
        tap(again.getButton(DialogInterface.BUTTON_NEGATIVE));
        settle(100);
        assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
    }
}
