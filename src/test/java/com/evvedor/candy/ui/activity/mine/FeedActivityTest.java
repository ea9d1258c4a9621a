/*
 * Checks the feedback screen: blank text shows the blank-feedback toast and opens no dialog, while
 * real text is counted and sent, and the answer comes back in a dialog whose positive button
 * closes the screen.
 */
package com.evvedor.candy.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.test.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job M5: feedback sent with FEED_BACK; blank feedback is not sent. */
public class FeedActivityTest extends AppTest {

    @Test
    public void feedbackIsSentAndTheAnswerClosesTheScreen() {
        signIn();
        MineSupport.clearStarted();
        FeedActivity feed = Robolectric.buildActivity(FeedActivity.class).setup().get();
        // The latest dialog before any send; it must still be the latest after the blank attempt,
        // which shows that no new dialog appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        ((EditText) feed.findViewById(R.id.text_feed_content)).setText("   ");
        tap(feed.findViewById(R.id.button_send));
        assertEquals(feed.getString(R.string.text_feed_blank), ShadowToast.getTextOfLatestToast());
        settle(300);
        assertEquals(before, ShadowDialog.getLatestDialog());

        ((EditText) feed.findViewById(R.id.text_feed_content)).setText("课程很好");
        // The counter follows the entered text: four characters give "4".
        assertEquals("4", ((TextView) feed.findViewById(R.id.text_count)).getText().toString());
        tap(feed.findViewById(R.id.button_send));
        waitFor(() -> MineSupport.dialogMessage() != null);
        assertFalse(MineSupport.dialogMessage().isEmpty());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming the answer dialog must finish the screen.
        tap(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
        settle(100);
        assertTrue(feed.isFinishing());
    }
}
