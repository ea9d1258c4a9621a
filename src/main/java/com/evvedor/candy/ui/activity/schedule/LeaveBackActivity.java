/*
 * Shows a course's members in a multi-choice list with a hint row above and below, and sends the
 * checked members to MONITOR_LEAVE_BACK when the confirm menu item is pressed. Members are loaded
 * in onResume while the adapter is empty, and again after each successful leave-back; each load
 * clears the checks and turns off the menu icon. onItemClick keeps the menu icon in step with
 * whether any row is checked. For a SCHEDULE_MEMBER error, code 0 finishes the screen with
 * RESULT_OK and any other code opens a confirm and cancel dialog showing the server message.
 */
package com.evvedor.candy.ui.activity.schedule;

import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.Member;
import com.evvedor.candy.ui.activity.util.ActivityListActivity;
import com.evvedor.candy.ui.adapter.MemberAdapter;
import com.evvedor.candy.util.ResponseParser;
import com.evvedor.candy.util.ViewUtil;

import java.util.HashMap;

public class LeaveBackActivity extends ActivityListActivity implements ResultCallback {

    private MemberAdapter memberAdapter;
    private String courseId;
    private String clusterId;

    final void loadMembers() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("course_id", courseId);
        // type is 3 here, while LeaveActivity sends 1 to the same endpoint.
        params.put("type", "3");

        ApiEndpoint.SCHEDULE_MEMBER
                .execute(params, this, this)
                .execute();
    }

    /**
     * Builds a comma-separated id list from the checked positions. Each key is a ListView position
     * that counts the header, so subtracting getHeaderViewsCount gives the adapter index: with one
     * header, checked position 3 becomes adapter item 2. Every id is added with a leading comma
     * and the first character is removed afterwards, so ids 7 and 9 give ",7,9" and then "7,9".
     */
    private void submitSelectedLeaves() {
        StringBuilder selectedMemberIds = new StringBuilder();

        SparseBooleanArray checkedItems = getListView().getCheckedItemPositions();

        for (int i = 0, j = checkedItems.size(); i < j; i++) {
            // The array can keep entries for positions that were unchecked again, with the value
            // false, so only true values are collected.
            if (checkedItems.valueAt(i)) {
                int offset = checkedItems.keyAt(i) - getListView().getHeaderViewsCount();
                selectedMemberIds.append(",").append(String.valueOf(memberAdapter.getItemId(offset)));
            }
        }

        selectedMemberIds.deleteCharAt(0);

        ApiEndpoint.MONITOR_LEAVE_BACK
                .execute(null, this, this)
                .addParam("course_id", courseId)
                .addParam("member_ids", selectedMemberIds.toString())
                .execute();
    }

    @Override
    public boolean onError(ApiEndpoint api, int code, String message) {
        // Only SCHEDULE_MEMBER errors are handled here, and for them the method returns true; any
        // other endpoint returns false.
        if (api == ApiEndpoint.SCHEDULE_MEMBER) {
            if (code == 0) {
                setResult(RESULT_OK);
                finish();
            } else {
                showConfirmCancelDialog(message, new LeaveBackConfirmListener(this),
                        new LeaveBackCancelListener(this));
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onSuccess(ApiEndpoint api, Object response) {
        switch (api) {
            case SCHEDULE_MEMBER:
                // Choices are cleared before the refill so that old checked positions cannot point
                // at different members, and the menu icon is turned off to match.
                getListView().clearChoices();
                setMenuIconState(false);
                memberAdapter.clear();
                memberAdapter.addAll(ResponseParser.parseList(response, Member.class));
                break;

            case MONITOR_LEAVE_BACK:
                loadMembers();
                break;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        memberAdapter = new MemberAdapter(this);
        courseId = getIntent().getStringExtra("course_id");
        clusterId = getIntent().getStringExtra("cluster_id");
        getListView().setBackgroundColor(Color.TRANSPARENT);
        getListView().setPadding(0, 0, 0, 0);
        getListView().setDividerHeight(0);
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        View headerView = View.inflate(this, R.layout.item_hint_view, null);
        View footerView = View.inflate(this, R.layout.item_hint_view, null);
        TextView targetHint = (TextView) headerView.findViewById(R.id.hintView);
        targetHint.setHint("请假成员");
        TextView timeLimit = (TextView) footerView.findViewById(R.id.hintView);
        timeLimit.setPadding(0, (int) ViewUtil.dpToPx(this, 30), 0, 0);
        timeLimit.setHint("注：上课前12小时内不能销假哦~");
        timeLimit.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // The header shifts every list position by one, which submitSelectedLeaves corrects for.
        // Neither hint row is selectable, so neither can be checked.
        // On older platform versions, headers and footers must be added before setListAdapter.
        getListView().addHeaderView(headerView, null, false);
        getListView().addFooterView(footerView, null, false);
        setListAdapter(memberAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_confirm, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // In multiple-choice mode the list has already toggled the tapped row's check state before
        // this listener runs, so the count includes that tap.
        setMenuIconState(getListView().getCheckedItemCount() > 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_confirm) {
            submitSelectedLeaves();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading only when the adapter is empty avoids a refetch every time the screen comes back
        // to the foreground; after a leave-back, the reload comes through onSuccess instead.
        if (memberAdapter.isEmpty()) {
            loadMembers();
        }
    }
}
