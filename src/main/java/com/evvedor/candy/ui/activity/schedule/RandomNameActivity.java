/*
 * Offers cluster names fetched from CLUSTER_NAME in a dialog-styled list and returns the one the
 * user taps. onCreate shows progressView and starts the fetch, and a click on progressView fetches
 * again. Tapping a row returns RESULT_OK with the launching intent's cluster_id and the chosen
 * name, then closes through onBackPressed so the slide-down exit is used.
 */
package com.evvedor.candy.ui.activity.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.ClusterName;
import com.evvedor.candy.ui.adapter.ClusterNameAdapter;
import com.evvedor.candy.ui.activity.util.DialogActivity;
import com.evvedor.candy.util.ResponseParser;

public class RandomNameActivity extends DialogActivity implements AdapterView.OnItemClickListener, ResultCallback {

    private ClusterNameAdapter nameAdapter;

    private void loadClusterNames() {
        ApiEndpoint.CLUSTER_NAME
                .execute(null, this, this)
                .execute();
    }

    @Override
    public boolean onError(ApiEndpoint api, int code, String message) {
        return false;
    }

    @Override
    public boolean onSuccess(ApiEndpoint api, Object response) {
        switch (api) {
            case CLUSTER_NAME:
                // Clearing before addAll makes a retried fetch replace the list rather than
                // duplicate it.
                nameAdapter.clear();
                nameAdapter.addAll(ResponseParser.parseList(response, ClusterName.class));
                break;

        }
        return false;
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.exit_to_bottom);
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first; the retry check only runs afterwards.
        super.onClick(v);

        if (v == progressView) {
            loadClusterNames();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nameAdapter = new ClusterNameAdapter(this);
        listView.setAdapter(nameAdapter);
        listView.setOnItemClickListener(this);

        progressView.setVisibility(View.VISIBLE);
        loadClusterNames();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ClusterName clusterName = nameAdapter.getItem(position);

        Bundle data = new Bundle();
        // cluster_id is passed back unchanged from the launching intent, so the caller gets back
        // the id it sent, or null if it sent none.
        data.putString("cluster_id", getIntent().getStringExtra("cluster_id"));
        data.putString("cluster_name", clusterName.getName());
        Intent intent = new Intent();
        intent.putExtras(data);
        setResult(RESULT_OK, intent);
        // setResult has to come before this call because finish, reached through onBackPressed,
        // delivers the result; going through onBackPressed also reuses its exit animation.
        onBackPressed();
    }


}
