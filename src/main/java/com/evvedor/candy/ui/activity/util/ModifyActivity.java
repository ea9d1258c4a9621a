package com.evvedor.candy.ui.activity.util;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.evvedor.candy.R;

/**
 * Edits one text value. Started for a result with {@link #createArguments}; the save action is
 * enabled while the text is not blank and returns RESULT_OK with the trimmed text as "input".
 */
public class ModifyActivity extends SwipeBackActivity {

    protected EditText inputView;

    /**
     * @param title screen title
     * @param label label above the field
     * @param hint hint inside the empty field
     * @param value current value
     * @param tip note under the field
     */
    public static Bundle createArguments(String title, String label, String hint, String value, String tip) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("label", label);
        args.putString("hint", hint);
        args.putString("value", value);
        args.putString("tip", tip);
        return args;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.modify_label)).setText(intent.getStringExtra("label"));
        ((TextView) findViewById(R.id.modify_tip)).setText(intent.getStringExtra("tip"));
        inputView = (EditText) findViewById(R.id.modify_input);
        inputView.setHint(intent.getStringExtra("hint"));
        inputView.addTextChangedListener(new InputWatcher(this));
        String value = intent.getStringExtra("value");
        if (value != null) {
            inputView.setText(value);
            inputView.setSelection(value.length());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_modify, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_modify_save) {
            Intent data = new Intent();
            data.putExtra("input", getInput());
            setResult(RESULT_OK, data);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    String getInput() {
        return inputView.getText().toString().trim();
    }

    /** Enables the save action while the input is not blank. */
    static class InputWatcher implements TextWatcher {

        private final ModifyActivity activity;

        InputWatcher(ModifyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            activity.setMenuIconState(!activity.getInput().isEmpty());
        }
    }
}
