/*
 * Class details screen opened with a "cluster_id" and a serialized ClassInfo under "cluster_name".
 * onViewCreated binds the views, applies cached group data, fills the fields from ClassInfo and
 * requests the member list, whose reply refills the grid adapter. The notification toggle sends
 * CLUSTER_MODIFYNOTIFY only for user changes. Once the server accepts, the local muted-group list
 * is brought in line with the toggle. The options menu launches a rename (request 12, then
 * CLUSTER_MODIFY) and a monitor transfer (request 33, which closes the screen when it returns).
 */
package com.evvedor.candy.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.chat.ChatHelper;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.ClassInfo;
import com.evvedor.candy.net.model.Member;
import com.evvedor.candy.net.model.NearClass;
import com.evvedor.candy.ui.activity.classes.ActivityMemberInfoActivity;
import com.evvedor.candy.ui.activity.classes.PermissionTransActivity;
import com.evvedor.candy.ui.activity.util.ModifyActivity;
import com.evvedor.candy.ui.activity.util.ModifyNameActivity;
import com.evvedor.candy.ui.widget.ExpandGridView;
import com.evvedor.candy.util.NavigationUtil;
import com.evvedor.candy.util.ResponseParser;
import com.zcw.togglebutton.ToggleButton;
import com.zcw.togglebutton.c_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows a class's details and members, and keeps its notification setting in step on the server
 * and in the local muted-group list.
 */
public class ClassInfoFragment extends BaseFragment implements AdapterView.OnItemClickListener, ResultCallback, c_2 {

    /**
     * The views below are bound in onViewCreated and are null before it.
     */
    private TextView monitorView;
    private TextView scheduleView;
    private TextView titleView;
    private TextView memberCountView;

    private ExpandGridView gridView;
    private MemberAdapter memberAdapter;

    /**
     * Taken from the "cluster_id" argument. Without it the screen shows a toast and finishes.
     */
    private String clusterId;
    /**
     * Cached group from ChatHelper; may be null, in which case loadCachedClass is skipped.
     */
    private NearClass cluster;
    private ToggleButton notifyToggle;
    private TextView ageRangeView;

    private View findView(int viewId) {
        // getView() returns a view only after onCreateView, so this helper is only usable from
        // onViewCreated on.
        return getView().findViewById(viewId);
    }

    private void loadCachedClass() {
        final ClassInfo classInfo = (ClassInfo) getArguments().getSerializable("cluster_name");
        // Both title setters are overwritten shortly afterwards by bindClassInfo, which runs after
        // this in onViewCreated.
        getActivity().setTitle(cluster.getName());
        titleView.setText(cluster.getName());
        List<String> groups = ChatHelper.getInstance().getModel().getDisabledGroups();
        // The toggle is on unless clusterId is in the muted (disabled) list; a null list means no
        // class is muted.
        if (groups == null || !groups.contains(clusterId))
            notifyToggle.a();
    }

    private void loadMembers() {
        HashMap<String, String> params = new HashMap<>();
        params.put("cluster_id", clusterId);
        // The fragment is its own callback; the CLUSTER_MEMBER branch of onSuccess fills the grid.
        ApiEndpoint.CLUSTER_MEMBER.execute(params, getActivity(), this).execute();
    }

    private void bindClassInfo() {
        // Unlike the cached group name, these details come from the launch arguments, not from the
        // server.
        ClassInfo classInfo = (ClassInfo) getArguments().getSerializable("cluster_name");
        assert classInfo != null;
        getActivity().setTitle(classInfo.getName());
        titleView.setText(classInfo.getName());
        // Example: member_count 8 fills the count into the member label, and schedule_count 3 with
        // course_count 10 shows "3/10" before the lesson-count suffix.
        memberCountView.setText(String.format("班级成员（%s）", classInfo.getMember_count()));
        monitorView.setText(classInfo.getMonitor_name());
        ageRangeView.setText(classInfo.getAge_range());
        scheduleView.setText(String.format("%s/%s课时", classInfo.getSchedule_count(), classInfo.getCourse_count()));
    }

    @Override
    public void a(ToggleButton toggleButton, boolean on, boolean fromUser) {
        // Changes not made by the user (fromUser false) send nothing. The notify flag is "1" for
        // on and "0" for off.
        if (fromUser) {
            HashMap<String, String> params = new HashMap<>();
            params.put("cluster_id", clusterId);
            params.put("notify", on ? "1" : "0");
            ApiEndpoint.CLUSTER_MODIFYNOTIFY.execute(params, getActivity(), this).executeWithMode(1);
        }
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, int code, String message) {
        return false;
    }

    @Override
    public boolean onSuccess(ApiEndpoint endpoint, Object response) {
        switch (endpoint) {
            case CLUSTER_MEMBER:
                // Cleared before adding so a repeated load replaces the grid's contents instead of
                // appending to them.
                memberAdapter.clear();
                memberAdapter.addAll(ResponseParser.parseList(response, Member.class));
                break;
            case CLUSTER_MODIFYNOTIFY:
                // The local list is updated only after the server accepts the change, based on the
                // toggle's current state: off adds the class to the muted list, on removes it.
                if (!notifyToggle.e()) {
                    // A missing list is created here, so muting the first class still stores a
                    // list.
                    List<String> groups = ChatHelper.getInstance().getModel().getDisabledGroups();
                    if (groups == null)
                        groups = new ArrayList<>();
                    groups.add(clusterId);
                    ChatHelper.getInstance().getModel().setDisabledGroups(groups);
                } else {
                    List<String> groups = ChatHelper.getInstance().getModel().getDisabledGroups();
                    // With no stored list there is nothing to unmute, so nothing is written.
                    if (groups != null) {
                        groups.remove(clusterId);
                        ChatHelper.getInstance().getModel().setDisabledGroups(groups);
                    }
                }
                // Other endpoints, such as CLUSTER_MODIFY after a rename, change nothing here.
                break;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a rename, the title and heading change at once, before the server answers
        // CLUSTER_MODIFY.
        if (resultCode == Activity.RESULT_OK && requestCode == 12) {
            String name = data.getStringExtra("input");
            titleView.setText(name);
            getActivity().setTitle(name);
            HashMap<String, String> params = new HashMap<>();
            params.put("name", name);
            params.put("cluster_id", clusterId);
            ApiEndpoint.CLUSTER_MODIFY.execute(params, getActivity(), this).executeWithMode(1);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 33)
            getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // setHasOptionsMenu is set first so that onCreateOptionsMenu inflates menu_class_info.
        return inflater.inflate(R.layout.layout_class_info, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_class_info, menu);
    }

    /** Rename answers on request 12, the monitor transfer on request 33 (see onActivityResult). */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Bundle args = new Bundle();
        if (item.getItemId() == R.id.action_update_name) {
            // The current heading text is passed as the prefilled value of the rename editor.
            args.putAll(ModifyActivity.createArguments("修改班级名称", "班级名称", "请输入班级名称",
                    titleView.getText().toString(), null));
            NavigationUtil.launchFragmentActivityForResult(this, ModifyNameActivity.class, args, 12);
            return true;
        } else if (item.getItemId() == R.id.action_change) {
            args.putString("cluster_id", clusterId);
            NavigationUtil.launchFragmentActivityForResult(this, PermissionTransActivity.class, args, 33);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Member item = memberAdapter.getItem(position);
        Bundle args = new Bundle();
        // The member's user id is passed on as "parent_id" together with its "child_id".
        args.putString("parent_id", item.getUser_id());
        args.putString("child_id", item.getChild_id());
        NavigationUtil.launchFragmentActivity(this, ActivityMemberInfoActivity.class, args);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridView = (ExpandGridView) findView(R.id.grid_view);
        titleView = (TextView) findView(R.id.title);
        monitorView = (TextView) findView(R.id.monitor);
        memberCountView = (TextView) findView(R.id.member_count);
        ageRangeView = (TextView) findView(R.id.age_range);
        scheduleView = (TextView) findView(R.id.schedule);
        notifyToggle = (ToggleButton) findView(R.id.notify_toggle);
        clusterId = getArguments().getString("cluster_id");
        // With no id, the screen finishes before any adapter, listener or request is set up.
        if (clusterId == null) {
            showToast("班级信息错误");
            getActivity().finish();
        } else {
            cluster = ChatHelper.getInstance().getGroup(clusterId);
            if (cluster != null)
                loadCachedClass();
            // Views are bound above before loadCachedClass and bindClassInfo write to them. The
            // toggle listener is attached only after loadCachedClass has run.
            memberAdapter = new MemberAdapter(this, getActivity());
            gridView.setAdapter(memberAdapter);
            gridView.setOnItemClickListener(this);
            notifyToggle.setOnToggleChanged(this);
            bindClassInfo();
            loadMembers();
        }
    }
}
