/*
 * Checks the whole monitor-transfer flow for class 302. It signs in as the monitor and opens the
 * class screen, then takes the change menu item into the transfer screen. There it picks the only
 * listed member, confirms, and dismisses the notice. Last, it hands the OK result back to the
 * class screen and reopens the class to see the new monitor listed.
 */
package com.evvedor.candy.ui.activity.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.model.Member;
import com.evvedor.candy.test.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Job K4: the monitor hands the class on from the class screen's menu. */
public class PermissionTransActivityTest extends AppTest {

    @Test
    public void monitorTransfersTheClass() {
        signIn("13800000002", PASSWORD);
        ClassInfoActivity info = ClassInfoActivityTest.open("302");
        ClassInfoActivityTest.members(info);
        tapMenu(info, R.id.action_change);
        Intent started = nextStarted(info);
        assertEquals(PermissionTransActivity.class.getName(), started.getComponent().getClassName());

        PermissionTransActivity trans = Robolectric.buildActivity(PermissionTransActivity.class, started).setup().get();
        ListView list = trans.findViewById(R.id.member_list);
        // The member list fills only after the server answers, so the count is read once the
        // adapter has rows; only one other member is expected to be offered.
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("张豆豆", ((Member) list.getAdapter().getItem(0)).getName());
        // The list is laid out on the next frames; without this wait getChildAt(0) can be null and
        // the click would carry no view.
        settle(100);
        list.performItemClick(list.getChildAt(0), 0, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确认转移班长给张豆豆？"));
        tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        // Until the transfer answer comes back the latest dialog is still the confirmation, so the
        // wait needs a different AlertDialog, the notice, to appear.
        waitFor(() -> ShadowDialog.getLatestDialog() != confirm
                && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(notice.getWindow().getDecorView()).contains("班长已转让"));
        tap(notice.getButton(DialogInterface.BUTTON_POSITIVE));
        settle(50);
        assertEquals(Activity.RESULT_OK, shadowOf(trans).getResultCode());
        assertTrue(trans.isFinishing());

        // Activities built separately by Robolectric do not pass results to each other, so the OK
        // result is delivered to the class screen by hand; on it the class screen closes.
        shadowOf(info).receiveResult(started, Activity.RESULT_OK, null);
        assertTrue(info.isFinishing());
        ClassInfoActivity again = ClassInfoActivityTest.open("302");
        assertTrue(texts(again.findViewById(android.R.id.tabcontent)).contains("张妈妈"));
    }
}
