/*
 * Checks ClassInfoActivity as the class lists open it, with type 1 and a cluster id. open returns
 * once a fragment sits in the tab content, and members once the member grid has rows; other tests
 * reuse both helpers. The main test checks the title and texts, switches notifications for the
 * group off and on through the chat model's disabled groups, and renames the class through the
 * ModifyNameActivity result, restoring the old name afterwards. The remaining tests check the
 * neighbour group's title and checkbox, and that a missing cluster id shows a notice that closes
 * the screen.
 */
package com.evvedor.candy.ui.activity.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;

import com.evvedor.candy.R;
import com.evvedor.candy.chat.ChatHelper;
import com.evvedor.candy.test.AppTest;
import com.evvedor.candy.ui.activity.util.ModifyNameActivity;
import com.zcw.togglebutton.ToggleButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job K1: a class's info screen, as the class lists open it. */
public class ClassInfoActivityTest extends AppTest {

    static ClassInfoActivity open(String clusterId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassInfoActivity.class)
                .putExtra("type", 1).putExtra("cluster_id", clusterId);
        ClassInfoActivity activity = Robolectric.buildActivity(ClassInfoActivity.class, intent).setup().get();
        // Callers look up views inside the tab content, so open returns only once a fragment is
        // attached there.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent) != null);
        return activity;
    }

    static GridView members(ClassInfoActivity activity) {
        GridView grid = activity.findViewById(R.id.grid_view);
        waitFor(() -> grid.getAdapter().getCount() > 0);
        return grid;
    }

    @Test
    public void showsTheClassMutesItAndRenamesIt() {
        signIn("13800000003", PASSWORD);
        // The screen is opened only after the chat helper knows group 304.
        waitFor(() -> ChatHelper.getInstance().getGroup("304") != null);
        ClassInfoActivity info = open("304");
        int count = members(info).getAdapter().getCount();
        assertEquals("创意美术班", info.getTitle().toString());
        // The member heading includes the grid's count, so the expected text is built from that
        // count rather than fixed.
        assertTrue(texts(info.findViewById(android.R.id.tabcontent)).containsAll(
                java.util.Arrays.asList("班级成员（" + count + "）", "张妈妈", "4-6岁")));

        ToggleButton toggle = info.findViewById(R.id.notify_toggle);
        assertTrue(toggle.e());
        tap(toggle);
        // The disabled-groups set can be null before the first change, so it is null-checked while
        // waiting for 304 to appear; a freshly opened screen must then show notifications off.
        waitFor(() -> ChatHelper.getInstance().getModel().getDisabledGroups() != null
                && ChatHelper.getInstance().getModel().getDisabledGroups().contains("304"));
        assertFalse(((ToggleButton) open("304").findViewById(R.id.notify_toggle)).e());
        // The second tap switches notifications back on, so the group's state does not carry over
        // into other tests.
        tap(toggle);
        waitFor(() -> !ChatHelper.getInstance().getModel().getDisabledGroups().contains("304"));

        tapMenu(info, R.id.action_update_name);
        Intent modify = nextStarted(info);
        assertEquals(ModifyNameActivity.class.getName(), modify.getComponent().getClassName());
        // receiveResult feeds the rename screen's result straight into the info screen, as if the
        // new name had been typed and confirmed.
        shadowOf(info).receiveResult(modify, Activity.RESULT_OK, new Intent().putExtra("input", "美术二班"));
        assertEquals("美术二班", info.getTitle().toString());
        settle(500);
        // The reopened screen proves the new name outlives this activity, so the finally block
        // renames the class back even when the check fails.
        try {
            assertEquals("美术二班", open("304").getTitle().toString());
        } finally {
            shadowOf(info).receiveResult(modify, Activity.RESULT_OK, new Intent().putExtra("input", "创意美术班"));
            settle(500);
        }
    }

    @Test
    public void neighbourGroupListsItsMembers() {
        signIn();
        waitFor(() -> ChatHelper.getInstance().getGroup("303") != null);
        ClassInfoActivity info = open("303");
        // The neighbour group's title carries a member count in parentheses, so only its pattern
        // is matched.
        waitFor(() -> info.getTitle().toString().matches("邻里圈\\(\\d+\\)"));
        assertTrue(((CheckBox) info.findViewById(R.id.no_notify)).isChecked());
    }

    @Test
    public void missingClassIdShowsANoticeThatCloses() {
        // With no cluster id extra and no sign-in, the notice is already shown by the end of
        // setup, so no wait comes before reading the latest dialog.
        ClassInfoActivity info = Robolectric.buildActivity(ClassInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClassInfoActivity.class)).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("班级不存在"));
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        settle(50);
        assertTrue(info.isFinishing());
    }
}
