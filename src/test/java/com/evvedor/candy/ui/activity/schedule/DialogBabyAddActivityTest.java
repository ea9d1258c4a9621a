/*
 * Signs in as a new user with no children, opens the child chooser and follows its add button to
 * the add form. The name, gender and birthday are filled in, and the form's submit button only
 * turns on once all three are set. After submitting, the form's OK result is handed back to the
 * chooser, which then lists the new child. The birthday picker's confirm button is found by its
 * text.
 */
package com.evvedor.candy.ui.activity.schedule;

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

import com.evvedor.candy.R;
import com.evvedor.candy.test.AppTest;
import com.evvedor.candy.ui.activity.mine.MineSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Job M3: adding a child from the child choice (DialogBabyAddActivity). */
public class DialogBabyAddActivityTest extends AppTest {

    /**
     * Depth-first search of the view tree for the first Button whose text is the confirm label;
     * returns null when the subtree has none.
     */
    private static Button confirm(View view) {
        if (view instanceof Button && "确定".equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button b = confirm(((ViewGroup) view).getChildAt(i));
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    @Test
    public void addedChildAppearsInTheChoice() throws Exception {
        // A fresh user from MineSupport has no children; clearStarted drops the screens started
        // during sign-in.
        signIn(MineSupport.newUser(server, null), PASSWORD);
        MineSupport.clearStarted();
        ChoiceBabyActivity choice = Robolectric.buildActivity(ChoiceBabyActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        ListView list = choice.findViewById(R.id.list_view);
        settle(500);
        // The list always holds the add footer, so count minus one is the number of children, here
        // zero.
        assertEquals(0, list.getAdapter().getCount() - 1);
        tap(choice.findViewById(R.id.add_btn));
        Intent add = nextStarted(choice);
        assertEquals(DialogBabyAddActivity.class.getName(), add.getComponent().getClassName());

        DialogBabyAddActivity form = Robolectric.buildActivity(DialogBabyAddActivity.class, add).setup().get();
        ((EditText) form.findViewById(R.id.groupName)).setText("豆豆");
        // A name alone does not turn on submit.
        assertFalse(form.findViewById(R.id.submitButton).isEnabled());
        tap(form.findViewById(R.id.genderView));
        // Picks the first entry of the gender choice.
        MineSupport.chooseItem(0);
        tap(form.findViewById(R.id.birthdayView));
        Dialog picker = ShadowDialog.getLatestDialog();
        // Confirms the birthday picker with the date it already shows.
        tap(confirm(picker.getWindow().getDecorView()));
        assertTrue(form.findViewById(R.id.submitButton).isEnabled());
        tap(form.findViewById(R.id.submitButton));
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // No result data is passed, so the chooser must reload its list from the server to show
        // the new child.
        shadowOf(choice).receiveResult(add, Activity.RESULT_OK, null);
        waitFor(() -> list.getAdapter().getCount() == 2);
    }
}
