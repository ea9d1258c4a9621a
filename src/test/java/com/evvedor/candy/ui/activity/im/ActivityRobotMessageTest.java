/*
 * Checks that, in the robot message screen, tapping the agree button of a join request changes its
 * text to the agreed label and disables it. A newly built screen must then show the same answered
 * state with the reject button hidden, so the answer outlives the first activity instance. The
 * helper row returns null when no visible row shows the title, and the waits use that as their
 * not-yet condition.
 */
package com.evvedor.candy.ui.activity.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.evvedor.candy.R;
import com.evvedor.candy.test.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job K6: the monitor answers a join request (opened from the schedule tab's rolling requests). */
public class ActivityRobotMessageTest extends AppTest {

    private static View row(ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(title)) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void monitorAgreesToAJoinRequest() {
        String title = "张妈妈申请加入小星星音乐班";
        signIn();
        ActivityRobotMessage messages = Robolectric.buildActivity(ActivityRobotMessage.class).setup().get();
        ListView list = messages.getListView();
        // The list fills asynchronously, so the request row may not exist right after setup.
        waitFor(() -> row(list, title) != null);
        Button agree = row(list, title).findViewById(R.id.agree_btn);
        assertEquals("同意", agree.getText().toString());
        tap(agree);
        // The label changes only after the answer is processed, hence a wait before checking that
        // the button is disabled.
        waitFor(() -> "已同意".equals(agree.getText().toString()));
        assertFalse(agree.isEnabled());

        // A second instance builds its rows afresh, so the state it shows cannot come from the
        // first screen's views.
        ActivityRobotMessage again = Robolectric.buildActivity(ActivityRobotMessage.class).setup().get();
        waitFor(() -> row(again.getListView(), title) != null);
        View reloaded = row(again.getListView(), title);
        assertEquals("已同意", ((Button) reloaded.findViewById(R.id.agree_btn)).getText().toString());
        // Once agreed, the reject button is removed from the layout as GONE, not merely disabled.
        assertEquals(View.GONE, reloaded.findViewById(R.id.reject_btn).getVisibility());
    }
}
