/*
 * Screen that loads the recharge amounts into a list and the account balance into a text line
 * through ApiEndpoint requests whose answers all come back to onSuccess or onError here. A tap on
 * a row builds a RechargeChannelListener that carries that row's price. The chosen channel hands a
 * parameter map to PayResultHelper.startRecharge, and PayResultHelper later turns the activity
 * result into a message. Whenever that message is non-null, loadBalance runs again so the balance
 * line shows the amount after payment.
 */
package com.evvedor.candy.ui.activity.pay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.Balance;
import com.evvedor.candy.net.model.RechargePrice;
import com.evvedor.candy.ui.activity.util.SwipeBackActivity;
import com.evvedor.candy.util.PayResultHelper;
import com.evvedor.candy.util.ResponseParser;

import java.util.HashMap;

/**
 * Recharge: shows the balance (BALANCE) and the recharge amounts (RECHARGE_PRICE). Tapping an
 * amount asks for the pay channel and starts the payment (MONEY_RECHARGE, then the payment
 * screen); its result is shown as a message and the balance reloads.
 */
public class RechargeActivity extends SwipeBackActivity implements ResultCallback, AdapterView.OnItemClickListener {

    private RechargeAdapter priceAdapter;
    private TextView balanceText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        balanceText = (TextView) findViewById(R.id.balance_text);
        ListView priceList = (ListView) findViewById(R.id.price_list);
        priceAdapter = new RechargeAdapter(this, this);
        priceList.setAdapter(priceAdapter);
        priceList.setOnItemClickListener(this);
        // The amounts are requested once per creation; loadBalance is also rerun after every
        // payment result.
        ApiEndpoint.RECHARGE_PRICE.execute(null, this, this).execute();
        loadBalance();
    }

    private void loadBalance() {
        // Called from onCreate and again from onActivityResult, so the balance text is refetched
        // after each payment.
        ApiEndpoint.BALANCE.execute(null, this, this).executeWithMode(1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's price is turned into text here; the listener then appends "00" to that text.
        RechargePrice price = priceAdapter.getItem(position);
        new AlertDialog.Builder(this)
                .setTitle("选择支付方式")
                .setItems(new String[]{"支付宝", "微信"}, new RechargeChannelListener(this, String.valueOf(price.getPrice())))
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is passed on; only a non-null message shows the dialog and reloads
        // the balance, while a null one leaves the screen unchanged.
        String message = PayResultHelper.getPayResultMessage(requestCode, resultCode, data);
        if (message != null) {
            showAlertDialog(message, null);
            loadBalance();
        }
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, int code, String message) {
        // A missing balance only leaves the line empty.
        return endpoint == ApiEndpoint.BALANCE;
    }

    @Override
    public boolean onSuccess(ApiEndpoint endpoint, Object result) {
        switch (endpoint) {
            case RECHARGE_PRICE:
                // Clearing first means a repeated answer replaces the rows instead of doubling
                // them.
                priceAdapter.clear();
                priceAdapter.addAll(ResponseParser.parseList(result, RechargePrice.class));
                break;
            case BALANCE:
                Balance balance = ResponseParser.parseModel(result, Balance.class);
                // With a balance of 120 the line reads "账户余额 120 元".
                balanceText.setText(String.format("账户余额 %d 元", balance.getBalance()));
                break;
            default:
                break;
        }
        return true;
    }

    /** Item 0 pays with Alipay, item 1 with WeChat; the amount goes in cents. */
    static class RechargeChannelListener implements DialogInterface.OnClickListener {

        /**
         * The screen that is handed to startRecharge as the payment's caller.
         */
        private final RechargeActivity activity;
        /**
         * Whole-yuan amount as text, e.g. "50".
         */
        private final String price;

        RechargeChannelListener(RechargeActivity activity, String price) {
            this.activity = activity;
            this.price = price;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            HashMap<String, String> args = new HashMap<>();
            // Appending "00" scales the whole-yuan price to cents: a price of 50 becomes "5000".
            args.put("money", price + "00");
            args.put("action", "0");
            // Index 0 is the first item, so it selects "alipay"; every other index selects "wx".
            args.put("channel", which == 0 ? "alipay" : "wx");
            PayResultHelper.startRecharge(activity, args);
        }
    }
}
