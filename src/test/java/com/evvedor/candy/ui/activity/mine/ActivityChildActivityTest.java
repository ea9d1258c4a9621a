/*
 * Drives the children screen end to end against the test server. A signed-in account with one
 * child lists one row. Renaming goes out to the name editor and comes back through an activity
 * result, and the add menu opens the add form, whose save finishes with RESULT_OK. Each test signs
 * in and then clears the started-activity queue, so nextStarted only sees screens the test opens
 * itself. A second screen built at the end shows whether the changes reached the server and not
 * just the list in memory.
 */
package com.evvedor.candy.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.test.AppTest;
import com.evvedor.candy.ui.activity.util.ModifyNameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job M3: the children list, editing a child, and adding one. */
public class ActivityChildActivityTest extends AppTest {

    /**
     * Reads the name shown in the visible row at position i; the row must already be laid out, so
     * callers first wait for getChildCount to reach the expected number.
     */
    private static String rowName(ListView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString();
    }

    /**
     * Searches the view tree depth first for the first Button whose text equals the label; returns
     * null when none matches, so a missing button only shows up when it is tapped.
     */
    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) view).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    public void listRenameAndAddAChild() throws Exception {
        signIn(MineSupport.newUser(server, "小明"), PASSWORD);
        MineSupport.clearStarted();
        ActivityChildActivity children = Robolectric.buildActivity(ActivityChildActivity.class).setup().get();
        ListView list = children.findViewById(R.id.view_listview);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("小明", rowName(list, 0));

        tap(list.getChildAt(0).findViewById(R.id.btn_edit_name));
        Intent edit = nextStarted(children);
        assertEquals(ModifyNameActivity.class.getName(), edit.getComponent().getClassName());
        // The rename arrives as the editor's result, with the new name under the "input" extra;
        // the row changes only once the screen handles it, hence the wait that follows.
        shadowOf(children).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("input", "小亮"));
        waitFor(() -> "小亮".equals(rowName(list, 0)));

        shadowOf(children).clickMenuItem(R.id.action_add);
        Intent add = nextStarted(children);
        assertEquals(BabyAddActivity.class.getName(), add.getComponent().getClassName());
        BabyAddActivity form = Robolectric.buildActivity(BabyAddActivity.class, add).setup().get();
        ((EditText) form.findViewById(R.id.input_child_name)).setText("小红");
        tap(form.findViewById(R.id.text_child_gender));
        // Takes the second gender entry of the app's list dialog; the latest dialog after that
        // holds the 确定 button, and confirming it must leave the birthday text filled in.
        MineSupport.chooseItem(1);
        Dialog picker = ShadowDialog.getLatestDialog();
        tap(findButton(picker.getWindow().getDecorView(), "确定"));
        assertFalse(((TextView) form.findViewById(R.id.text_child_birthday)).getText().toString().isEmpty());
        tap(form.findViewById(R.id.button_save));
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // The form's result is handed back by hand with no data; the list must then show both
        // children.
        shadowOf(children).receiveResult(add, Activity.RESULT_OK, null);
        waitFor(() -> list.getChildCount() == 2);

        // A fresh screen loads from the server, and the order of its two rows is not fixed, so
        // each name is accepted in either row.
        ActivityChildActivity again = Robolectric.buildActivity(ActivityChildActivity.class).setup().get();
        ListView list2 = again.findViewById(R.id.view_listview);
        waitFor(() -> list2.getChildCount() == 2);
        assertTrue(rowName(list2, 0).equals("小亮") || rowName(list2, 1).equals("小亮"));
        assertTrue(rowName(list2, 0).equals("小红") || rowName(list2, 1).equals("小红"));
    }

    @Test
    public void renameEndsWellWhenTheScreenWasRecreatedMeanwhile() throws Exception {
        signIn(MineSupport.newUser(server, "小明"), PASSWORD);
        MineSupport.clearStarted();
        ActivityController<ActivityChildActivity> controller = Robolectric.buildActivity(ActivityChildActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.view_listview);
        waitFor(() -> list.getChildCount() == 1);
        tap(list.getChildAt(0).findViewById(R.id.btn_edit_name));
        Intent edit = nextStarted(controller.get());
        // the system recreates the screen while the name editor is open
        controller.recreate();
        ActivityChildActivity children = controller.get();
        // The result reaches the recreated instance, not the one that started the editor; the row
        // must still update, and the count of 1 also checks the rows were not duplicated.
        shadowOf(children).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("input", "小亮"));
        ListView again = children.findViewById(R.id.view_listview);
        waitFor(() -> again.getChildCount() == 1 && "小亮".equals(rowName(again, 0)));
    }

    @Test
    public void emptyNameIsRefused() {
        signIn();
        MineSupport.clearStarted();
        BabyAddActivity form = Robolectric.buildActivity(BabyAddActivity.class).setup().get();
        // Saving with the name left empty must show the empty-name toast and keep the form open.
        tap(form.findViewById(R.id.button_save));
        assertEquals(form.getString(R.string.text_baby_name_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }
}
