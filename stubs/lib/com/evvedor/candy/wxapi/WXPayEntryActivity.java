package com.evvedor.candy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * STAND-IN for the payment SDK's pay screen (Ping++ charge, WeChat / Alipay channels): no billing
 * service is reached and nothing is ever paid. It takes the charge from the extra
 * {@link #EXTRA_CHARGE} and at once finishes with RESULT_OK and the extra {@code pay_result}
 * "fail" (error_msg "payment_unavailable"). Only a test may set {@link #answerForTest} to get
 * another answer; no code of the app sets it.
 */
public class WXPayEntryActivity extends Activity {
    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    /**
     * For tests only: the pay_result to answer instead of "fail" (null keeps "fail").
     */
    public static String answerForTest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result = answerForTest != null ? answerForTest : "fail";
        Intent data = new Intent();
        data.putExtra("pay_result", result);
        if ("fail".equals(result)) {
            data.putExtra("error_msg", "payment_unavailable");
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
