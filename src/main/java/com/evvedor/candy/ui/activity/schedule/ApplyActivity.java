/*
 * Screen for applying to join a cluster. It lists babies fetched for the cluster_id passed in the
 * launching intent, between a title header and a footer that holds a message input and an add
 * button. onCreate builds the list and requests BABY_LIST, and onSuccess fills the adapter from
 * that reply or shows the CLUSTER_JOIN reply message in a dialog. Submitting checks the message
 * and the checked babies before sending CLUSTER_JOIN, and an OK result from the add screen reloads
 * the list.
 */
package com.evvedor.candy.ui.activity.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.chat.ChatHelper;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.BabyInfo;
import com.evvedor.candy.ui.activity.mine.BabyAddActivity;
import com.evvedor.candy.ui.activity.util.SwipeBackActivity;
import com.evvedor.candy.ui.adapter.BabyAdapter;
import com.evvedor.candy.util.NavigationUtil;
import com.evvedor.candy.util.ResponseParser;

import java.util.HashMap;

public class ApplyActivity extends SwipeBackActivity implements View.OnClickListener, ResultCallback {

    private BabyAdapter babyAdapter;
    private String clusterId;
    private ListView listView;
    private EditText reasonInput;

    /**
     * Reads cluster_id from the intent on each call and stores it, so the later join request sends
     * the same value.
     */
    private void loadBabyList() {
        HashMap<String, String> params = new HashMap<>();
        clusterId = getIntent().getStringExtra("cluster_id");
        params.put("cluster_id", clusterId);
        ApiEndpoint.BABY_LIST.execute(params, this, this).execute();
    }

    /**
     * Joins the child ids of the checked rows with commas. It returns null when the
     * checked-position array is empty, and an empty string when the array holds only unchecked
     * entries; onClick rejects both through its isEmpty check. For example, rows 1 and 3 checked
     * map to adapter items 0 and 2, giving their two ids joined by a comma.
     */
    private String getSelectedChildIds() {
        String ids = null;
        SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();
        int size = checkedItemPositions.size();
        if (size != 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < size; i++) {
                // The array can keep positions whose value is false, so only entries that are true
                // are used.
                if (checkedItemPositions.valueAt(i)) {
                    // list positions include the header view
                    builder.append(babyAdapter.getItem(checkedItemPositions.keyAt(i) - 1).getChild_id())
                            .append(",");
                }
            }
            // Drops the trailing comma that the loop leaves after the last id.
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            ids = builder.toString();
        }

        return ids;
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, int error, String msg) {
        return false;
    }

    @Override
    public boolean onSuccess(ApiEndpoint endpoint, Object result) {
        switch (endpoint) {
            case BABY_LIST:
                // Clearing first makes each reload replace the list rather than append to it.
                babyAdapter.clear();
                babyAdapter.addAll(ResponseParser.parseList(result, BabyInfo.class));
                break;
            case CLUSTER_JOIN:
                showAlertDialog(ResponseParser.extractMessage(result), new ApplyFinishListener(this));
                break;
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result reloads the list, whatever the request code, so a baby added on
        // BabyAddActivity shows up.
        if (resultCode == RESULT_OK) {
            loadBabyList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_btn:
                NavigationUtil.launchActivityForResult(this, BabyAddActivity.class,
                        null, 90);
                break;
            case R.id.submit_btn:
                String reason = reasonInput.getText().toString();
                if (TextUtils.isEmpty(reason)) {
                    showToast("请填写留言");
                    return;
                }

                // The message is checked before the selection, so when both are missing only the
                // message toast is shown.
                String childId = getSelectedChildIds();
                if (TextUtils.isEmpty(childId)) {
                    showToast("请选择宝宝");
                    return;
                }

                HashMap<String, String> params = new HashMap<>();
                params.put("cluster_id", clusterId);
                params.put("child_id", childId);
                params.put("parent_id", ChatHelper.getInstance().getCurrentUsername());
                params.put("reason", reason);
                ApiEndpoint.CLUSTER_JOIN.execute(params, this, this).execute();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply);

        listView = (ListView) findViewById(R.id.list_view);
        View header = View.inflate(this, R.layout.item_schedule_header, null);
        TextView title = ((TextView) header.findViewById(R.id.title));
        title.setHint("选择上课宝宝");
        // The header takes list position 0, which is why getSelectedChildIds subtracts one from
        // each checked position before reading the adapter.
        listView.addHeaderView(header);

        View footer = View.inflate(this, R.layout.footer_baby, null);
        listView.addFooterView(footer);
        // The message input and the add button live in the footer view, so they are looked up
        // there and not in the activity layout.
        reasonInput = (EditText) footer.findViewById(R.id.input);
        footer.findViewById(R.id.add_btn).setOnClickListener(this);

        babyAdapter = new BabyAdapter(this);
        listView.setAdapter(babyAdapter);
        babyAdapter.setItemLayout(R.layout.item_baby_option);

        findViewById(R.id.submit_btn).setOnClickListener(this);

        // This first load also sets clusterId, which the submit branch of onClick sends with the
        // join request.
        loadBabyList();
    }
}
