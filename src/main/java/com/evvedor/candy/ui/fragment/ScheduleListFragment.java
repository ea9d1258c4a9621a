/*
 * Shows a paged list of schedules under a header with up to two action blocks from the HOME_ACTION
 * request. loadSchedules asks for 20 schedules from a given start offset. Overlapping calls are
 * dropped through the loading flag, and the offset is remembered in pageStart so a reply from
 * offset 0 clears the old list. Reloads from 0 happen on create, when a is called, when the
 * fragment becomes visible to the user and when a UserInfo event arrives. Calling b fetches the
 * next page from the current item count. Tapping a row opens the login screen or
 * ScheduleInfoActivity, unless the schedule's status is 1.
 */
package com.evvedor.candy.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.appsdream.nestrefresh.normalstyle.NestRefreshLayout;

import com.evvedor.candy.R;
import com.evvedor.candy.chat.ChatHelper;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ImageLoader;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.ActionConfig;
import com.evvedor.candy.net.model.Schedule;
import com.evvedor.candy.net.model.UserInfo;
import com.evvedor.candy.ui.activity.login.LoginActivity;
import com.evvedor.candy.ui.activity.schedule.ScheduleInfoActivity;
import com.evvedor.candy.ui.activity.util.BaseActivity;
import com.evvedor.candy.ui.adapter.HeaderAdapter;
import com.evvedor.candy.ui.adapter.OnItemClickListener;
import com.evvedor.candy.util.NavigationUtil;
import com.evvedor.candy.util.ResponseParser;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class ScheduleListFragment extends BaseFragment implements cn.appsdream.nestrefresh.base.d_2,
        ResultCallback, OnItemClickListener {

    private NestRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ScheduleAdapter adapter;
    /**
     * Set when a schedule request starts and cleared in both onSuccess and onError. While it is
     * true, later loadSchedules calls are ignored rather than queued.
     */
    private boolean loading;
    /**
     * Offset of the last request sent, used in onSuccess to decide whether to clear the list.
     */
    private int pageStart;
    private TextView actionTitle1;
    private TextView actionTitle2;
    private TextView actionDesc1;
    private TextView actionDesc2;
    private ImageView actionIcon1;
    private ImageView actionIcon2;

    /**
     * For example, with 20 items shown, b calls this with 20 and sends start=20 and count=20. A
     * call with 0 while that request is still pending is dropped.
     */
    private void loadSchedules(int offset) {
        if (!loading) {
            loading = true;
            pageStart = offset;

            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("start", String.valueOf(offset));
            parameters.put("count", "20");

            ApiEndpoint.SCHEDULE_LISTS.execute(parameters, getActivity(), this)
                    .setCacheEnabled(true).execute();
        }
    }

    @Override
    public void a(cn.appsdream.nestrefresh.base.a_2 refreshLayout) {
        // Restarts from offset 0; the old list is cleared only when the reply arrives.
        loadSchedules(0);
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, int err, String errMsg) {
        switch (endpoint) {
        case SCHEDULE_LISTS:
            // Clearing the flag lets the next load go out after a failure.
            loading = false;
            refreshLayout.l();
            break;
        }
        return false;
    }

    @Override
    public boolean onSuccess(ApiEndpoint endpoint, Object result) {
        switch (endpoint) {
        case HOME_ACTION:
            ActionConfig[] configs = ResponseParser.parseList(result, ActionConfig.class);
            if (configs.length > 0) {
                // The server colour is prefixed with "#" before parsing, so it is expected without
                // that sign.
                actionTitle1.setTextColor(Color.parseColor("#" + configs[0].getTitle_color()));
                actionTitle1.setText(configs[0].getTitle());
                actionDesc1.setText(configs[0].getDesc());
                ImageLoader.getInstance().loadPlaceholderImage(configs[0].getIcon(), actionIcon1);
                ((View) actionIcon1.getParent()).setOnClickListener(new FirstActionClickListener(this, configs));
            }
            // The second block is filled only when at least two configs arrive. With one config it
            // keeps its layout defaults and gets no click listener.
            if (configs.length > 1) {
                actionTitle2.setTextColor(Color.parseColor(
                        "#" + configs[1].getTitle_color()));
                actionTitle2.setText(configs[1].getTitle());
                actionDesc2.setText(configs[1].getDesc());
                ImageLoader.getInstance().loadPlaceholderImage(configs[1].getIcon(),
                        actionIcon2);
                ((View) actionIcon2.getParent())
                        .setOnClickListener(new SecondActionClickListener(this, configs));
            }
            break;
        case SCHEDULE_LISTS:
            // A reply to an offset-0 request replaces the list, and any other reply is added after
            // the existing items.
            if (pageStart == 0) {
                adapter.clear();
            }
            loading = false;
            refreshLayout.l();
            adapter.addAll(ResponseParser.parseList(result, Schedule.class));
            // Compares the items held with the total the server reports. For example, with a total
            // of 45, pages of 20, 20 and 5 reach 45 on the third reply, and only then is m()
            // called.
            if (adapter.getItemCount() == ResponseParser.getTotalCount(result)) {
                refreshLayout.m();
            }
            break;
        }

        return false;
    }

    @Override
    public void b(cn.appsdream.nestrefresh.base.a_2 refreshLayout) {
        // Uses the current item count as the next offset, so pages follow on without overlap.
        loadSchedules(adapter.getItemCount());
    }

    @Override
    public void onClick(RecyclerView recyclerView, View v, int position) {
        // Subtracts one for the single header view added in onCreate, which sits at position 0 of
        // the wrapped adapter.
        Schedule schedule = adapter.getItem(position - 1);
        // A status of 1 only shows an alert. Login is checked next, and only a logged-in user gets
        // ScheduleInfoActivity with request code 22.
        if (schedule.getStatus() == 1) {
            ((BaseActivity) getActivity()).showAlertDialog("已满员", null);
        } else  if (!ChatHelper.getInstance().isLoggedIn()){
            NavigationUtil.launchFragmentActivity(this, LoginActivity.class, null);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("schedule_id", schedule.getSchedule_id());
            NavigationUtil.launchFragmentActivityForResult(this, ScheduleInfoActivity.class, bundle, 22);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The guard keeps the layout, adapter and header from being rebuilt if onCreate runs again
        // on the same instance. The list reload below still runs each time.
        if (recyclerView == null) {
            refreshLayout = (NestRefreshLayout) View.inflate(
                    getContext(), R.layout.public_swipe_recycler_layout, null);
            refreshLayout.setOnLoadingListener(this);
            recyclerView = (RecyclerView) refreshLayout
                    .findViewById(R.id.recyclerView);
            adapter = new ScheduleAdapter(this, getContext());

            // 常规样式，RecycleView设置LinearLayoutManager
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter.setOnItemClickListener(this);

            // The RecyclerView gets the header-wrapping adapter, while item clicks are set on the
            // inner ScheduleAdapter.
            HeaderAdapter wrappedAdapter = new HeaderAdapter(adapter);
            recyclerView.setAdapter(wrappedAdapter);

            View headerView = View.inflate(getContext(), R.layout.schedule_list_first_header, null);
            wrappedAdapter.addHeaderView(headerView);
            actionTitle1 = (TextView) headerView.findViewById(R.id.tv_schedule_action_title_1);
            actionTitle2 = (TextView) headerView.findViewById(R.id.tv_schedule_action_title_2);
            actionDesc1 = (TextView) headerView.findViewById(R.id.tv_schedule_action_desc_1);
            actionDesc2 = (TextView) headerView.findViewById(R.id.tv_schedule_action_desc_2);
            actionIcon1 = (ImageView) headerView.findViewById(R.id.iv_schedule_action_icon_1);
            actionIcon2 = (ImageView) headerView.findViewById(R.id.iv_schedule_action_icon_2);
            // Unlike the schedule list, the action request is sent without caching enabled.
            ApiEndpoint.HOME_ACTION.execute(null, getContext(), this).execute();
        }
        loadSchedules(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return refreshLayout;
    }

    /**
     * Called on the main thread by EventBus while the fragment is registered. It reloads from 0
     * and then removes the event from EventBus's sticky store.
     */
    public void onEventMainThread(UserInfo userInfo) {
        loadSchedules(0);
        EventBus.getDefault().removeStickyEvent(userInfo);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Registration lasts only from onResume to onPause, so UserInfo events are not received
        // while paused.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The adapter check skips calls made before onCreate has built the list. A reload that
        // starts while another is pending is dropped.
        if (isVisibleToUser && adapter != null) {
            loadSchedules(0);
        }
    }

}
