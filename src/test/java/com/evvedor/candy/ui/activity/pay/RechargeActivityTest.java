/*
 * Runs a recharge to its failed end. The screen loads the balance and three prices, and the second
 * price and second channel are chosen. The payment screen is started with the charge, and its
 * result is handed back. The recharge screen must then show 充值失败 and keep the balance at 500.
 */
package com.evvedor.candy.ui.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.test.AppTest;
import com.evvedor.candy.ui.activity.mine.MineSupport;
import com.evvedor.candy.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Job P1: recharge; the billing stand-in answers unpaid and the user is told so. */
public class RechargeActivityTest extends AppTest {

    @Test
    public void rechargeEndsUnpaidWithTheFailureMessage() {
        signIn();
        MineSupport.clearStarted();
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        TextView balance = recharge.findViewById(R.id.balance_text);
        ListView prices = recharge.findViewById(R.id.price_list);
        waitFor(() -> prices.getChildCount() == 3 && balance.getText().length() > 0);
        assertEquals("账户余额 500 元", balance.getText().toString());

        // Choosing a price opens a list dialog of channels; the second channel must start
        // WXPayEntryActivity.
        prices.performItemClick(prices.getChildAt(1), 1, 1);
        AlertDialog channels = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = channels.getListView();
        items.performItemClick(items.getChildAt(1), 1, 1);
        Intent[] pay = new Intent[1];
        waitFor(() -> (pay[0] = nextStarted(recharge)) != null);
        assertEquals(WXPayEntryActivity.class.getName(), pay[0].getComponent().getClassName());
        // The charge travels as JSON text, and the second price must put 50000 in its amount
        // field.
        assertTrue(pay[0].getStringExtra(WXPayEntryActivity.EXTRA_CHARGE).contains("\"amount\":50000"));

        WXPayEntryActivity billing = Robolectric.buildActivity(WXPayEntryActivity.class, pay[0]).setup().get();
        // The payment screen's result is read right after setup and passed to the recharge screen
        // as it is.
        shadowOf(recharge).receiveResult(pay[0], shadowOf(billing).getResultCode(), shadowOf(billing).getResultIntent());
        assertEquals("充值失败", MineSupport.dialogMessage());
        settle(300);
        // After the failure, the balance text is unchanged.
        assertEquals("账户余额 500 元", balance.getText().toString());
    }
}
