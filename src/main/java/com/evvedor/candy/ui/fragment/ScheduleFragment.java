/*
 * Schedule page that shows a paged list of the user's schedules, a strip of dates marking days
 * with courses, and a rolling banner of robot messages. It sends three ApiEndpoint requests
 * (GET_CURSOR, SCHEDULE_TIME, ROBOT_MESSAGE), and the fragment itself is the callback for all of
 * them. onSuccess and onError fill the adapters and switch the empty view and date strip on or
 * off. Data is requested only while logged in, and onResume swaps the empty view between a login
 * prompt and a book-a-course prompt. Booking runs as a chain of result activities: course, then
 * child, then the booking screen. Sticky ScheduleChange events, received between onResume and
 * onPause, reload the list and dates.
 */
package com.evvedor.candy.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import cn.appsdream.nestrefresh.base.a_2;
import cn.appsdream.nestrefresh.base.d_2;

import com.evvedor.candy.R;
import com.evvedor.candy.chat.ChatHelper;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.Msg;
import com.evvedor.candy.net.model.Schedule;
import com.evvedor.candy.net.model.ScheduleChange;
import com.evvedor.candy.net.model.ScheduleTime;
import com.evvedor.candy.ui.activity.im.ActivityRobotMessage;
import com.evvedor.candy.ui.activity.login.LoginActivity;
import com.evvedor.candy.ui.activity.schedule.BookCourseActivity;
import com.evvedor.candy.ui.activity.schedule.ChoiceBabyActivity;
import com.evvedor.candy.ui.activity.schedule.ChoiceCourseActivity;
import com.evvedor.candy.ui.activity.schedule.ScheduleInfoActivity;
import com.evvedor.candy.ui.adapter.ScheduleAdapter;
import com.evvedor.candy.ui.adapter.ScheduleAdapterListener;
import com.evvedor.candy.util.NavigationUtil;
import com.evvedor.candy.util.ResponseParser;
import com.xiaosu.VerticalRollingTextView;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.HashMap;

public class ScheduleFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, d_2, ResultCallback, ScheduleAdapterListener {
    private GridView gridView;
    private ViewGroup robotEntry;
    private View rootView;
    private VerticalRollingTextView rollingText;
    private ListView listView;
    private a_2 refreshLayout;
    private ScheduleTimeAdapter timeAdapter;
    /**
     * True while a GET_CURSOR request is pending. loadSchedules does nothing until onSuccess or
     * onError for that endpoint clears it, so a second page request is not started on top of a
     * running one.
     */
    private boolean loading;
    private String childId;
    /**
     * Kept from the course-choice result (request 90) so it can be sent again together with
     * childId when the child-choice result (request 930) arrives.
     */
    private String courseId;
    /**
     * Offset of the latest schedule request. The value 0 means the list is being replaced, so both
     * result handlers clear the adapter first in that case.
     */
    private int pageStart;
    private ScheduleAdapter scheduleAdapter;

    /**
     * Requests one page of 20 schedules beginning at start. Example: with 20 schedules already
     * shown, load more passes 20 and the new page is appended, while start 0 clears the list's
     * choices now and the adapter when the result arrives. The call is dropped while another
     * request is running. When logged out, pageStart is still updated but nothing is sent.
     */
    private void loadSchedules(int start) {
        if (!loading) {
            if (start == 0) {
                listView.clearChoices();
            }
            pageStart = start;
            if (ChatHelper.getInstance().isLoggedIn()) {
                loading = true;
                HashMap<String, String> params = new HashMap<>();
                params.put("start", String.valueOf(start));
                params.put("count", "20");
                params.put("type", "1");
                // The response may come from cache. Results return through this fragment's
                // onSuccess and onError, since it is passed as the ResultCallback.
                ApiEndpoint.GET_CURSOR.execute(params, getActivity(), this).setCacheEnabled(true).execute();
            }
        }
    }

    private void loadScheduleTime() {
        if (ChatHelper.getInstance().isLoggedIn()) {
            ApiEndpoint.SCHEDULE_TIME.execute(null, getActivity(), this).setCacheEnabled(true).execute();
        }
    }

    /**
     * When logged out, the robot entry is hidden at once. Otherwise the response handlers decide
     * whether it is shown.
     */
    private void loadRobotMessage() {
        if (ChatHelper.getInstance().isLoggedIn()) {
            ApiEndpoint.ROBOT_MESSAGE.execute(null, getActivity(), this).setCacheEnabled(true).execute();
        } else {
            robotEntry.setVisibility(View.GONE);
        }
    }

    /**
     * Also runs from onViewCreated on every view creation. It refreshes the date strip and the
     * first page of schedules only for a logged-in user.
     */
    @Override
    protected void onBecomeVisible() {
        super.onBecomeVisible();
        if (ChatHelper.getInstance().isLoggedIn()) {
            loadScheduleTime();
            loadSchedules(0);
        }
    }

    // pull to refresh
    @Override
    public void a(a_2 refreshView) {
        loadScheduleTime();
        loadSchedules(0);
    }

    /**
     * For GET_CURSOR, clears the loading flag, then sets the empty view and the date strip from
     * what the adapter still holds. An errCode of 0 on the first page empties the list. For that
     * code, refreshLayout.m() is called and true is returned; any other code calls l() and returns
     * false. SCHEDULE_TIME errors change nothing and return false.
     */
    @Override
    public boolean onError(ApiEndpoint endpoint, int errCode, String msg) {
        switch (endpoint) {
            case GET_CURSOR:
                loading = false;
                if (pageStart == 0 && errCode == 0) {
                    scheduleAdapter.clear();
                }
                // Both branches check that an empty view has been installed before touching it.
                if (scheduleAdapter.isEmpty() && refreshLayout.getEmptyView() != null) {
                    refreshLayout.getEmptyView().setVisibility(View.VISIBLE);
                } else if (refreshLayout.getEmptyView() != null) {
                    refreshLayout.getEmptyView().setVisibility(View.GONE);
                }
                // The date strip is hidden whenever the schedule list is empty.
                if (scheduleAdapter.isEmpty()) {
                    gridView.setVisibility(View.GONE);
                } else {
                    gridView.setVisibility(View.VISIBLE);
                }
                if (errCode == 0) {
                    refreshLayout.m();
                    return true;
                }
                refreshLayout.l();
                return false;
            case ROBOT_MESSAGE:
                // Any robot message error hides the entry. The return value only says whether
                // errCode was 0.
                robotEntry.setVisibility(View.GONE);
                return errCode == 0;
        }
        return false;
    }

    /**
     * Always returns false once the endpoint's data has been applied.
     */
    @Override
    public boolean onSuccess(ApiEndpoint endpoint, Object response) {
        switch (endpoint) {
            case GET_CURSOR:
                Schedule[] schedules = ResponseParser.parseList(response, Schedule.class);
                // A first-page result replaces the list, and later pages are appended after it.
                if (pageStart == 0) {
                    scheduleAdapter.clear();
                }
                loading = false;
                // The loading flag is cleared before the new items are added, so a load-more
                // request can start again.
                refreshLayout.l();
                scheduleAdapter.addAll(schedules);
                if (scheduleAdapter.isEmpty()) {
                    refreshLayout.getEmptyView().setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                } else {
                    refreshLayout.getEmptyView().setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                }
                // m() is called once the adapter holds as many items as the server's total.
                // Example: with a total of 45 and pages of 20, 20 and 5, the counts become 20, 40
                // and 45, and only the third response reaches this call.
                if (scheduleAdapter.getCount() == ResponseParser.getTotalCount(response)) {
                    refreshLayout.m();
                }
                break;
            case SCHEDULE_TIME:
                // Dates are replaced as a whole on each response, never merged.
                timeAdapter.clear();
                timeAdapter.addAll(ResponseParser.parseList(response, ScheduleTime.class));
                break;
            case ROBOT_MESSAGE:
                // A new adapter is built from the parsed messages and installed on the rolling
                // text for every response. The entry is hidden when robotAdapter.a() gives 0 and
                // shown otherwise.
                RobotMessageAdapter robotAdapter = new RobotMessageAdapter(this);
                robotAdapter.a(Arrays.asList(ResponseParser.parseList(response, Msg.class)));
                rollingText.setDataSetAdapter(robotAdapter);
                if (robotAdapter.a() == 0) {
                    robotEntry.setVisibility(View.GONE);
                } else {
                    robotEntry.setVisibility(View.VISIBLE);
                }
                break;
        }
        return false;
    }

    // load more
    @Override
    public void b(a_2 refreshView) {
        // The next page starts at the number of schedules already held, as reported by countItems.
        loadSchedules(scheduleAdapter.countItems());
    }

    /**
     * Drives booking and detail returns. Request 90 (course chosen) opens child choice for request
     * 930 and passes the course id. Request 930 (child chosen) opens BookCourseActivity with both
     * ids. Request 22 (back from schedule details) reloads the first page. Results other than
     * RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 90:
                    courseId = data.getStringExtra("course_id");
                    Bundle bundle = new Bundle();
                    bundle.putString("course_id", courseId);
                    NavigationUtil.launchFragmentActivityForResult(ScheduleFragment.this,
                            ChoiceBabyActivity.class, bundle, 930);
                    break;
                case 930:
                    childId = data.getStringExtra("child_id");
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("course_id", courseId);
                    bundle2.putString("child_id", childId);
                    bundle2.putInt("type", 0);
                    bundle2.putString("cluster_name", "");
                    NavigationUtil.launchFragmentActivity(ScheduleFragment.this, BookCourseActivity.class, bundle2);
                    break;
                case 22:
                    loadSchedules(0);
                    break;
            }
        }
    }

    /**
     * The book and login buttons belong to the empty views that onResume inflates; the robot entry
     * is wired in onViewCreated. Course choice is started for result 90 so the booking chain
     * continues in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_book_class:
                NavigationUtil.launchFragmentActivityForResult(ScheduleFragment.this,
                        ChoiceCourseActivity.class, null, 90);
                break;
            case R.id.robot_entry:
                NavigationUtil.launchFragmentActivity(ScheduleFragment.this,
                        ActivityRobotMessage.class, null);
                break;
            case R.id.btn_login:
                NavigationUtil.launchFragmentActivity(ScheduleFragment.this,
                        LoginActivity.class, null);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // After the first inflation, returns the kept view, so the widgets and adapters wired once
        // in onViewCreated stay attached.
        return rootView != null ? rootView : inflater.inflate(R.layout.fragment_schedule, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with rollingText.a(), which runs at the end of every onViewCreated.
        rollingText.c();
    }

    /**
     * EventBus delivers this on the main thread while the fragment is registered. The sticky event
     * is removed after handling, so the next registerSticky in onResume does not deliver it again.
     */
    public void onEventMainThread(ScheduleChange event) {
        loadSchedules(0);
        loadScheduleTime();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Schedule schedule = scheduleAdapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putString("schedule_id", schedule.getSchedule_id());
        // Request 22 makes a RESULT_OK return from the detail screen reload the first page.
        NavigationUtil.launchFragmentActivityForResult(this, ScheduleInfoActivity.class, bundle, 22);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Balances registerSticky in onResume, so no events arrive while the fragment is paused.
        EventBus.getDefault().unregister(this);
    }


    /**
     * The empty view depends on login state. The id check keeps an already installed view instead
     * of inflating a new one on every resume. Logged-out users also get both pull gestures
     * disabled; the logged-in branch enables them again.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Registering as sticky delivers any ScheduleChange posted while paused straight away.
        EventBus.getDefault().registerSticky(this);

        if (!ChatHelper.getInstance().isLoggedIn()) {
            refreshLayout.setPullLoadEnable(false);
            refreshLayout.setPullRefreshEnable(false);
            if (refreshLayout.getEmptyView() == null || refreshLayout.getEmptyView().getId() != R.id.not_login) {
                View emptyView = View.inflate(getActivity(), R.layout.not_login, null);
                refreshLayout.setEmptyView(emptyView);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.findViewById(R.id.btn_login).setOnClickListener(this);
            }
        } else if (refreshLayout.getEmptyView() == null || refreshLayout.getEmptyView().getId() != R.id.not_course) {
            refreshLayout.setPullLoadEnable(true);
            refreshLayout.setPullRefreshEnable(true);
            View emptyView = View.inflate(getActivity(), R.layout.not_course, null);
            refreshLayout.setEmptyView(emptyView);
            emptyView.findViewById(R.id.btn_book_class).setOnClickListener(this);
            // An empty list shows the prompt and hides the date strip, matching what the response
            // handlers do.
            if (scheduleAdapter.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
            }else{
                gridView.setVisibility(View.VISIBLE);
            }
        }
        // Runs on every resume, logged in or not, so the robot entry follows login changes.
        loadRobotMessage();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the first call wires widgets and adapters and keeps the view. Later calls receive
        // the same reused view and only reload data and restart the rolling text.
        if (rootView == null) {
            rootView = view;
            rollingText = (VerticalRollingTextView) view.findViewById(R.id.rolling_text);
            timeAdapter = new ScheduleTimeAdapter(this, getContext());

            listView = (ListView) view.findViewById(R.id.schedule_list);
            gridView = (GridView) view.findViewById(R.id.date_picker);
            gridView.setAdapter(timeAdapter);
            refreshLayout = (a_2) view.findViewById(R.id.nestrefresh);
            refreshLayout.setPullLoadEnable(true);
            refreshLayout.setPullRefreshEnable(true);
            refreshLayout.setOnLoadingListener(ScheduleFragment.this);
            robotEntry = (ViewGroup) view.findViewById(R.id.robot_entry);
            robotEntry.setOnClickListener(this);
            // The schedule adapter is created only if absent, and a fragment-owned adapter keeps
            // its items if one already exists.
            if (scheduleAdapter == null) {
                scheduleAdapter = new ScheduleAdapter(getContext());
            }
            scheduleAdapter.setListener(this);
            // A RobotMessageAdapter with no messages is installed first; loadRobotMessage replaces
            // it when a response arrives.
            rollingText.setDataSetAdapter(new RobotMessageAdapter(this));
            listView.setAdapter(scheduleAdapter);
            listView.setOnItemClickListener(this);
        }
        onBecomeVisible();
        rollingText.a();
    }
}
