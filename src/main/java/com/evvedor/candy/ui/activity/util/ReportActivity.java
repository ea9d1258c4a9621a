package com.evvedor.candy.ui.activity.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.util.ResponseParser;

import java.util.HashMap;

/**
 * Reports a user or content (REPORT): the user picks a reason and may add a note. Started with
 * {@link #start(Activity, String, String)}; type "100" is a child.
 */
public class ReportActivity extends SwipeBackActivity implements View.OnClickListener, ResultCallback {

    private RadioGroup reasonGroup;
    private EditText contentInput;

    public static void start(Activity activity, String type, String id) {
        Intent intent = new Intent(activity, ReportActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        reasonGroup = (RadioGroup) findViewById(R.id.report_reasons);
        contentInput = (EditText) findViewById(R.id.report_content);
        findViewById(R.id.report_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        RadioButton reason = (RadioButton) findViewById(reasonGroup.getCheckedRadioButtonId());
        if (reason == null) {
            showToast("请选择举报原因");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("type", getIntent().getStringExtra("type"));
        params.put("target_id", getIntent().getStringExtra("id"));
        params.put("reason", reason.getText().toString());
        params.put("content", contentInput.getText().toString().trim());
        ApiEndpoint.REPORT.execute(params, this, this).execute();
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, int code, String message) {
        return false;
    }

    @Override
    public boolean onSuccess(ApiEndpoint endpoint, Object result) {
        String message = ResponseParser.extractMessage(result);
        showAlertDialog(message == null || message.isEmpty() ? "举报已提交" : message, new ReportDoneListener(this));
        return true;
    }

    /** Closes the report screen after the confirmation. */
    static class ReportDoneListener implements DialogInterface.OnClickListener {

        private final ReportActivity activity;

        ReportDoneListener(ReportActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.finish();
        }
    }
}
