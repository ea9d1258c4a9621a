/*
 * Screen with one amount field and a submit button: a tap checks the field, sends WITHDRAW with
 * the amount in cents, and the server's reply text opens a dialog whose ExitDialogListener closes
 * the screen.
 */
package com.evvedor.candy.ui.activity.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.ui.activity.util.SwipeBackActivity;
import com.evvedor.candy.util.ResponseParser;

import java.util.HashMap;

/**
 * Withdraw: sends the amount (yuan, sent in cents) with WITHDRAW and shows the server's answer; the
 * screen closes with that dialog.
 */
public class WithdrawActivity extends SwipeBackActivity implements View.OnClickListener, ResultCallback {

    private EditText amountInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        amountInput = (EditText) findViewById(R.id.edt_amount);
        findViewById(R.id.withdraw_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String amount = amountInput.getText().toString().trim();
        // Input that is empty or only spaces is rejected before any request is made.
        if (amount.isEmpty()) {
            showToast("请输入提现金额");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // Appending "00" turns whole yuan into cents, e.g. "30" becomes "3000".
        params.put("money", amount + "00");
        ApiEndpoint.WITHDRAW.execute(params, this, this).execute();
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, int code, String message) {
        // No error is handled on this screen; every failure returns false.
        return false;
    }

    @Override
    public boolean onSuccess(ApiEndpoint endpoint, Object result) {
        // The reply's own message is shown, and the screen only closes when that dialog's button
        // is pressed.
        showAlertDialog(ResponseParser.extractMessage(result), new ExitDialogListener(this));
        return true;
    }
}
