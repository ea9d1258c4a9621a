package com.evvedor.candy.ui.activity.util;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evvedor.candy.R;

/**
 * A dialog-styled screen holding one list. {@link #progressView} is the list's empty view: it shows
 * while nothing is loaded and, tapped, lets the subclass load again; the close button goes back.
 */
public class DialogActivity extends BaseActivity implements View.OnClickListener {

    protected ListView listView;
    protected View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        listView = (ListView) findViewById(R.id.list_view);
        progressView = findViewById(R.id.progress_view);
        listView.setEmptyView(progressView);
        progressView.setOnClickListener(this);
        findViewById(R.id.close_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_button) {
            onBackPressed();
        }
    }
}
