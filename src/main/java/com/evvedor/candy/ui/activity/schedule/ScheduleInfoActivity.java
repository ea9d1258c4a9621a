/*
 * Detail screen driven by two chained requests: SCHEDULE_INFO fills the header and decides which
 * buttons show, and only after it succeeds is SCHEDULE_MEMBER sent for the member list.
 * scheduleDetail and memberAdapter are package-visible and reachable from the two listener objects
 * built in onCreate. Leave, leave-cancel and apply open child screens on requests 40, 41 and 42.
 * Any RESULT_OK or code 30 that comes back reloads the whole schedule and marks this screen's own
 * result RESULT_OK, while request 111 adds the returned members directly.
 */
package com.evvedor.candy.ui.activity.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.Member;
import com.evvedor.candy.net.model.ScheduleDetail;
import com.evvedor.candy.ui.activity.util.SwipeBackActivity;
import com.evvedor.candy.ui.adapter.MemberAdapter;
import com.evvedor.candy.util.NavigationUtil;
import com.evvedor.candy.util.ResponseParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 课程详情: a schedule (SCHEDULE_INFO) with its members (SCHEDULE_MEMBER). From here the user
 * invites phone contacts, adds nearby children, asks for leave or cancels it, or applies to join.
 * Started with the extra "schedule_id"; returns RESULT_OK when anything changed.
 */
public class ScheduleInfoActivity extends SwipeBackActivity implements ResultCallback, View.OnClickListener {
    /**
     * Null until the first SCHEDULE_INFO success; onClick ignores taps until then.
     */
    ScheduleDetail scheduleDetail;
    MemberAdapter memberAdapter;

    private String scheduleId;
    private TextView courseNameView;
    private TextView teacherView;
    private TextView timeView;
    private TextView addressView;
    private TextView clusterView;
    private TextView descriptionView;
    private TextView memberCountView;
    private View applyButton;

    /** The child ids of the listed members, comma-joined ("7,9"). */
    String getMemberIds() {
        StringBuilder ids = new StringBuilder();
        // Reads what the adapter holds now, so members added from request 111 are included; an
        // empty list gives "".
        for (Member member : memberAdapter.getItems()) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(member.getChild_id());
        }
        return ids.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_info);
        scheduleId = getIntent().getStringExtra("schedule_id");
        courseNameView = (TextView) findViewById(R.id.course_name);
        teacherView = (TextView) findViewById(R.id.teacher_name);
        timeView = (TextView) findViewById(R.id.schedule_time);
        addressView = (TextView) findViewById(R.id.address);
        clusterView = (TextView) findViewById(R.id.cluster_name);
        descriptionView = (TextView) findViewById(R.id.description);
        memberCountView = (TextView) findViewById(R.id.member_count);
        memberAdapter = new MemberAdapter(this);
        ((ListView) findViewById(R.id.member_list)).setAdapter(memberAdapter);
        // These two buttons get their own listener objects built on this activity; the other three
        // buttons go to onClick.
        findViewById(R.id.invite_contacts).setOnClickListener(new ScheduleContactClickListener(this));
        findViewById(R.id.add_member).setOnClickListener(new ScheduleAddMemberClickListener(this));
        findViewById(R.id.leaveButton).setOnClickListener(this);
        findViewById(R.id.leave_back_button).setOnClickListener(this);
        applyButton = findViewById(R.id.apply_button);
        applyButton.setOnClickListener(this);
        loadSchedule();
    }

    private void loadSchedule() {
        HashMap<String, String> params = new HashMap<>();
        params.put("schedule_id", scheduleId);
        ApiEndpoint.SCHEDULE_INFO.execute(params, this, this).execute();
    }

    private void loadMembers() {
        HashMap<String, String> params = new HashMap<>();
        params.put("schedule_id", scheduleId);
        params.put("type", "1");
        ApiEndpoint.SCHEDULE_MEMBER.execute(params, this, this).execute();
    }

    private void showSchedule(ScheduleDetail detail) {
        scheduleDetail = detail;
        setTitle(detail.getCourse_name());
        courseNameView.setText(detail.getCourse_name());
        teacherView.setText(detail.getTeacher_name());
        String date = detail.getDate();
        try {
            // Epoch seconds are multiplied by 1000 for Date's milliseconds, e.g. "1500000000"
            // becomes 1500000000000 ms, then formatted yyyy-MM-dd in the device time zone; a null
            // date also throws NumberFormatException and stays null.
            date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(date) * 1000));
        } catch (NumberFormatException e) {
            // Not epoch seconds: shown as it came.
        }
        // Null parts are turned into "" because String.format would otherwise print the word
        // "null".
        timeView.setText(String.format("%s %s", date == null ? "" : date, detail.getTime() == null ? "" : detail.getTime()));
        addressView.setText(detail.getAddress());
        clusterView.setText(detail.getCluster_name());
        descriptionView.setText(detail.getDescription());
        // A parent without a child in this class may apply to join it.
        applyButton.setVisibility(detail.getHas_baby() == 0 ? View.VISIBLE : View.GONE);
        // 销假 of the class's members is the monitor's; a parent cancels a leave in LeaveActivity.
        findViewById(R.id.leave_back_button).setVisibility(detail.getMonitor() == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (scheduleDetail == null) {
            return;
        }
        Bundle args = new Bundle();
        switch (v.getId()) {
            case R.id.leaveButton:
                args.putString("schedule_id", scheduleId);
                // Monitors open LeaveActivity with type 1, everyone else with 0.
                args.putInt("type", scheduleDetail.getMonitor() == 1 ? 1 : 0);
                args.putString("cluster_id", scheduleDetail.getCluster_id());
                NavigationUtil.launchActivityForResult(this, LeaveActivity.class, args, 40);
                break;
            case R.id.leave_back_button:
                args.putString("course_id", scheduleId);
                args.putString("cluster_id", scheduleDetail.getCluster_id());
                NavigationUtil.launchActivityForResult(this, LeaveBackActivity.class, args, 41);
                break;
            case R.id.apply_button:
                args.putString("cluster_id", scheduleDetail.getCluster_id());
                NavigationUtil.launchActivityForResult(this, ApplyActivity.class, args, 42);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 111 is checked first so invited contacts are added to the list directly instead
        // of falling into the full reload below.
        if (resultCode == RESULT_OK && requestCode == 111 && data != null) {
            // Invited phone contacts join the member list at once.
            Member[] members = (Member[]) data.getSerializableExtra("members");
            memberAdapter.addAll(members);
            memberCountView.setText(String.format("成员 (%s)", memberAdapter.getCount()));
            setResult(RESULT_OK);
        } else if (resultCode == RESULT_OK || resultCode == 30) {
            setResult(RESULT_OK);
            loadSchedule();
        }
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, int code, String msg) {
        return false;
    }

    @Override
    public boolean onSuccess(ApiEndpoint endpoint, Object result) {
        switch (endpoint) {
            case SCHEDULE_INFO:
                ScheduleDetail detail = ResponseParser.parseModel(result, ScheduleDetail.class);
                if (detail == null) {
                    // A null model returns false, so the header stays empty and no member request
                    // is sent.
                    return false;
                }
                showSchedule(detail);
                // Members are requested only once the detail has arrived, so each reload refreshes
                // both in that order.
                loadMembers();
                break;
            case SCHEDULE_MEMBER:
                memberAdapter.clear();
                memberAdapter.addAll(ResponseParser.parseList(result, Member.class));
                // With three members the line reads "成员 (3)".
                memberCountView.setText(String.format("成员 (%s)", memberAdapter.getCount()));
                break;
            default:
        }
        return true;
    }
}
