/*
 * Lists the members of a schedule and lets the user take leave, cancel leave or remove a member
 * from a cluster, acting on the one row tapped. The launching intent supplies schedule_id,
 * cluster_id and type. With type 1, every member is shown and the monitor endpoints are used; with
 * any other value, only entries whose user id matches the current chat user are shown and the
 * per-child endpoints are used. Tapping a row stores selectedMember and slides in actionPanel.
 * Each successful leave or leave-back response broadcasts a ScheduleChange, sets RESULT_OK and
 * reloads the list, which hides the panel again.
 */
package com.evvedor.candy.ui.activity.schedule;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.chat.ChatHelper;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.Member;
import com.evvedor.candy.net.model.ScheduleChange;
import com.evvedor.candy.ui.activity.util.BaseActivity;
import com.evvedor.candy.util.ResponseParser;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class LeaveActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ResultCallback {

    private TextView hintView;
    private ListView memberList;
    private Button leaveButton;
    private View actionPanel;

    private String scheduleId;
    private String clusterId;
    /**
     * Read from the intent extra type, defaulting to 0. The value 1 selects the full list and the
     * monitor endpoints; any other value selects the filtered list and the per-child endpoints.
     */
    int listType;
    private LeaveMemberAdapter memberAdapter;

    /**
     * Null until the first row tap; onItemClick replaces it on every tap, and the request builders
     * read its child and user ids.
     */
    Member selectedMember;

    /**
     * actionPanel is hidden before each fetch so that no earlier member choice stays on screen
     * while the list is replaced. The request always asks for type 1; filtering for other list
     * types happens in onSuccess.
     */
    final void loadMembers() {
        actionPanel.setVisibility(View.GONE);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("schedule_id", scheduleId);
        params.put("type", "1");

        ApiEndpoint.SCHEDULE_MEMBER
                .execute(params, this, this)
                .execute();
    }

    private void requestLeave() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("course_id", scheduleId);
        // Sends self as 0 and names the child under child_id, whereas the monitor variant sends
        // the same child id under member_ids.
        params.put("self", "0");
        params.put("child_id", selectedMember.getChild_id());

        ApiEndpoint.COURSE_LEAVE
                .execute(params, this, this)
                .execute();
    }

    private void requestMonitorLeave() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("course_id", scheduleId);
        params.put("member_ids", selectedMember.getChild_id());

        ApiEndpoint.COURSE_MONITOR_LEAVE
                .execute(params, this, this)
                .execute();
    }

    private void requestLeaveBack() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("course_id", scheduleId);
        params.put("child_id", selectedMember.getChild_id());

        ApiEndpoint.COURSE_LEAVE_BACK
                .execute(params, this, this)
                .execute();
    }

    private void requestMonitorLeaveBack() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("course_id", scheduleId);
        params.put("member_ids", selectedMember.getChild_id());

        ApiEndpoint.MONITOR_LEAVE_BACK
                .execute(params, this, this)
                .execute();
    }

    private void requestClusterRemove() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cluster_id", clusterId);
        params.put("parent_id", selectedMember.getUser_id());
        params.put("child_id", selectedMember.getChild_id());

        // Unlike the other requests, the third argument here is a LeaveResponseListener rather
        // than this activity, and onSuccess has no CLUSTER_REMOVE case.
        ApiEndpoint.CLUSTER_REMOVE
                .execute(params, this, new LeaveResponseListener(this))
                .execute();
    }

    @Override
    protected void setupContent() {
    }

    @Override
    public boolean onError(ApiEndpoint api, int code, String message) {
        return false;
    }

    @Override
    public boolean onSuccess(ApiEndpoint api, Object response) {
        switch (api) {
            case SCHEDULE_MEMBER:
                // The adapter is cleared first so that a reload replaces the rows instead of
                // appending to them. For listType 1 every parsed member is added; otherwise only
                // members whose user id equals the current chat username are added.
                memberAdapter.clear();
                if (listType == 1) {
                    memberAdapter.addAll(ResponseParser.parseList(response, Member.class));
                } else {
                    for (Member member : ResponseParser.parseList(response, Member.class)) {
                        if (member.getUser_id().equals(ChatHelper.getInstance().getCurrentUsername())) {
                            memberAdapter.add(member);
                        }
                    }
                }
                break;

            case COURSE_WITHDRAW:
                EventBus.getDefault().post(new ScheduleChange());
                showToast(ResponseParser.extractMessage(response));
                setResult(RESULT_OK);
                finish();
                break;

            // All four leave and leave-back results are handled the same way. RESULT_OK tells the
            // caller something changed, the ScheduleChange goes out on the default EventBus, and
            // loadMembers refreshes the leave flags and hides the panel.
            case COURSE_LEAVE:
            case COURSE_MONITOR_LEAVE:
                setResult(RESULT_OK);
                showToast(ResponseParser.extractMessage(response));
                EventBus.getDefault().post(new ScheduleChange());
                loadMembers();
                break;

            case MONITOR_LEAVE_BACK:
            case COURSE_LEAVE_BACK:
                setResult(RESULT_OK);
                showToast(ResponseParser.extractMessage(response));
                EventBus.getDefault().post(new ScheduleChange());
                loadMembers();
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
        switch (v.getId()) {
            case R.id.backButton:
                onBackPressed();
                break;

            case R.id.removeButton:
                requestClusterRemove();
                break;

            case R.id.leaveButton:
                // The member's leave flag picks the action: 1 means the member is already on
                // leave, so the button cancels it; any other value requests leave. listType then
                // picks the monitor or the per-child endpoint.
                if (selectedMember.getLeave() == 1) {
                    //return back
                    if (listType == 1) {
                        requestMonitorLeaveBack();
                    } else {
                        requestLeaveBack();
                    }

                } else {
                    if (listType == 1) {
                        requestMonitorLeave();
                    } else {
                        requestLeave();
                    }

                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave);
        findViewById(R.id.backButton).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        memberList = (ListView) findViewById(R.id.memberList);
        memberList.setOnItemClickListener(this);
        leaveButton = (Button) findViewById(R.id.leaveButton);
        hintView = (TextView) findViewById(R.id.confirmHint);
        actionPanel = findViewById(R.id.actionPanel);
        leaveButton.setOnClickListener(this);
        findViewById(R.id.removeButton).setOnClickListener(this);
        memberAdapter = new LeaveMemberAdapter(this, this);
        memberList.setAdapter(memberAdapter);

        // The three extras are read only once, here; later requests reuse these fields.
        scheduleId = getIntent().getStringExtra("schedule_id");
        listType = getIntent().getIntExtra("type", 0);
        clusterId = getIntent().getStringExtra("cluster_id");

        loadMembers();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Member member = memberAdapter.getItem(position);
        // The slide-in animation runs on every tap, even when the panel is already showing, and
        // the panel always acts on the most recently tapped member.
        actionPanel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_slide_in));
        actionPanel.setVisibility(View.VISIBLE);
        selectedMember = member;
        // A member already on leave gets the withdraw prompt and the leave button as 销假, which
        // cancels the leave. Otherwise the panel asks to confirm taking leave once.
        if (member.getLeave() == 1) {
            leaveButton.setVisibility(View.VISIBLE);
            hintView.setText("确认要退课吗？");
            leaveButton.setText("销假");
        } else {
            leaveButton.setVisibility(View.VISIBLE);
            hintView.setText("确认要请假吗？");
            leaveButton.setText("请一次假");
        }
    }


}
