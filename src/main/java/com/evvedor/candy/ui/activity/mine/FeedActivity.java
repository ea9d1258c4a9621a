/*
 * Takes free-text feedback, trims it and posts it to FEED_BACK when the send button is pressed.
 * Blank text is stopped with a toast before any request is made. On success the server's message
 * is shown in a dialog, and FeedExitListener handles the button. ContentTextWatcher follows edits
 * to the content field, and countText is package-visible for its use.
 */
package com.evvedor.candy.ui.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.ui.activity.util.SwipeBackActivity;
import com.evvedor.candy.ui.widget.ToastUtil;
import com.evvedor.candy.util.ResponseParser;

import java.util.HashMap;
import java.util.Map;

public class FeedActivity extends SwipeBackActivity implements View.OnClickListener, ResultCallback {

    TextView countText;

    private TextView contentInput;

    /**
     * Submit feedback to server-side
     *
     * @param content feedback content
     */
    private void submitFeedback(String content) {
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        ApiEndpoint.FEED_BACK.execute(params, this, this).execute();
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, int errno, String errmsg) {
        return false;
    }

    @Override
    public boolean onSuccess(ApiEndpoint endpoint, Object response) {
        String message = ResponseParser.extractMessage(response);
        // The dialog is the only response to success, and any further step is left to
        // FeedExitListener's click.
        showAlertDialog(message, new FeedExitListener(this));
        return true;
    }

    public boolean validateContent(String content) {
        boolean success = true;

        // submitContent trims the text first, so input made only of spaces also counts as blank
        // here.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.makeToastFromResource(this, R.string.text_feed_blank,
                    Toast.LENGTH_SHORT).show();
            success = false;
        }

        return success;
    }

    protected void submitContent() {
        String content = contentInput.getText().toString().trim();
        if (validateContent(content)) {
            // Nothing is sent when validation fails, and the user keeps the text they typed.
            submitFeedback(content);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_send:
                submitContent();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);

        contentInput = (TextView) findViewById(R.id.text_feed_content);
        countText = (TextView) findViewById(R.id.text_count);
        contentInput.addTextChangedListener(new ContentTextWatcher(this));
        findViewById(R.id.button_send).setOnClickListener(this);
    }

}
