/*
 * Shows the signed-in user's records as a paged list with pull-to-refresh and load-more.
 * onBecomeVisible picks the empty view by login state and asks for the first page. Each page
 * request goes through loadRecords, which records its offset in nextStart and sets the loading
 * flag. The GET_RECORD callbacks read nextStart to decide between replacing and appending, then
 * clear the flag and update the loader. A reload from offset 0 also happens on pull-to-refresh, on
 * an OK result from the comment screen, and on a RecordChange event received while the fragment is
 * resumed.
 */
package com.evvedor.candy.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evvedor.candy.R;
import com.evvedor.candy.chat.ChatHelper;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.RecordChange;
import com.evvedor.candy.net.model.RecordModel;
import com.evvedor.candy.ui.activity.MainActivity;
import com.evvedor.candy.ui.activity.course.CommentActivity;
import com.evvedor.candy.ui.activity.login.LoginActivity;
import com.evvedor.candy.ui.adapter.RecordAdapter;
import com.evvedor.candy.ui.adapter.RecordListener;
import com.evvedor.candy.ui.widget.PageListLoader;
import com.evvedor.candy.ui.widget.PageLoadListener;
import com.evvedor.candy.util.NavigationUtil;
import com.evvedor.candy.util.ResponseParser;

import java.util.HashMap;

/**
 * 记录列表
 */
public class RecordFragment extends BaseFragment implements View.OnClickListener, ResultCallback, RecordListener, PageLoadListener {

    private ListView listView;
    private RecordAdapter adapter;
    private PageListLoader pageLoader;
    /**
     * True from sending a GET_RECORD request until onSuccess or onError handles it. While true,
     * every loadRecords call is dropped, so a load-more during a refresh sends nothing.
     */
    private boolean loading;

    /**
     * Offset of the most recent page request. 0 tells the callbacks to replace the list rather
     * than append to it.
     */
    private int nextStart;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.list);
        listView.setDivider(null);
        listView.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.spacing_normal), 0, 0);
        pageLoader = (PageListLoader) view.findViewById(R.id.loader);
        pageLoader.setBackgroundResource(R.color.list_background);
        pageLoader.setPullLoadEnable(true);
        pageLoader.setPullRefreshEnable(true);
        pageLoader.setOnLoadingListener(this);
        adapter = new RecordAdapter(getActivity());
        adapter.setListener(this);
        listView.setAdapter(adapter);
        // Covers a fragment that is already visible when its view is created. onBecomeVisible uses
        // pageLoader and adapter, so it must run after they are set up.
        if (getUserVisibleHint()) {
            onBecomeVisible();
        }
    }

    @Override
    protected void onBecomeVisible() {
        super.onBecomeVisible();
        // Without a session, paging is switched off and the login prompt becomes the empty view.
        // No request is sent. With one, paging is switched on again.
        if (!ChatHelper.getInstance().isLoggedIn()) {
            pageLoader.setPullLoadEnable(false);
            pageLoader.setPullRefreshEnable(false);
            View emptyView = View.inflate(getActivity(), R.layout.view_without_login, null);
            pageLoader.setEmptyView(emptyView);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.findViewById(R.id.btn_login).setOnClickListener(this);
        } else {
            pageLoader.setPullLoadEnable(true);
            pageLoader.setPullRefreshEnable(true);
            View emptyView = View.inflate(getActivity(), R.layout.view_without_records, null);
            pageLoader.setEmptyView(emptyView);
            emptyView.findViewById(R.id.btn_goto).setOnClickListener(this);
            loadRecords(0);
        }
    }

    /**
     * Asks for 20 items from the given offset. For example, with 20 rows shown, onLoadMore passes
     * 20 and the request carries start=20, count=20.
     */
    private void loadRecords(int start) {
        if (!this.loading) {
            this.nextStart = start;
            if (!ChatHelper.getInstance().isLoggedIn()) {
                return;
            }
            this.loading = true;
            HashMap<String, String> params = new HashMap<>();
            params.put("start", String.valueOf(start));
            params.put("count", "20");
            ApiEndpoint.GET_RECORD.execute(params, getActivity(), this).setCacheEnabled(true).executeWithMode(1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 211 is the request code that onRecordClick passes when it opens CommentActivity, so only
        // an OK result from that screen reloads the list from the top.
        if (requestCode == 211 && resultCode == Activity.RESULT_OK) {
            loadRecords(0);
        }
    }

    @Override
    public void onRecordClick(RecordModel model) {
        if (!ChatHelper.getInstance().isLoggedIn()) {
            NavigationUtil.launchFragmentActivity(this, LoginActivity.class, null);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("RECORD", model);
        NavigationUtil.launchFragmentActivityForResult(this, CommentActivity.class, bundle, 211);
    }

    @Override
    public void onLoadMore(PageListLoader loader) {
        // The number of rows already in the adapter is used as the next offset, so the new page
        // starts right after the last one shown.
        loadRecords(adapter.getCount());
    }

    @Override
    public void onRefresh(PageListLoader loader) {
        loadRecords(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_goto:
                ((MainActivity) getActivity()).selectTab(0);
                break;
            case R.id.btn_login:
                NavigationUtil.launchFragmentActivity(this, LoginActivity.class, null);
                break;
        }
    }

    @Override
    public boolean onError(ApiEndpoint request, int flag, String msg) {
        switch (request) {
            case GET_RECORD:
                // Only a flag-0 error on a first-page request empties the list. Other failures
                // keep the rows already shown.
                if (nextStart == 0 && flag == 0) {
                    adapter.clear();
                }
                if (adapter.isEmpty()) {
                    pageLoader.getEmptyView().setVisibility(View.VISIBLE);
                } else {
                    pageLoader.getEmptyView().setVisibility(View.GONE);
                }
                loading = false;
                // A flag-0 error stops further paging. Any other flag only ends the refresh
                // animation.
                if (flag == 0) {
                    pageLoader.finishLoadNoMore();
                } else {
                    pageLoader.finishRefresh();
                    if (pageLoader.getEmptyView() == null) {
                    }
                }
                return true;
        }
        return false;
    }

    @Override
    public boolean onSuccess(ApiEndpoint request, Object object) {
        switch (request) {
            case GET_RECORD:
                // A first-page response replaces the current rows, and later pages are appended.
                if (nextStart == 0) {
                    adapter.clear();
                }
                loading = false;
                pageLoader.finishRefresh();
                adapter.addAll(ResponseParser.parseList(object, RecordModel.class));
                // Empty-view and end-of-list updates run only when an empty view is set, and
                // onBecomeVisible sets one. For example, with a total of 45 the pages bring the
                // count to 20, 40 and then 45. At 45 the count equals the total, and
                // finishLoadNoMore stops load-more.
                if (pageLoader.getEmptyView() != null) {
                    if (adapter.isEmpty()) {
                        pageLoader.getEmptyView().setVisibility(View.VISIBLE);
                    } else {
                        pageLoader.getEmptyView().setVisibility(View.GONE);
                    }
                    if (adapter.getCount() == ResponseParser.getTotalCount(object)) {
                        pageLoader.finishLoadNoMore();
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Reloads from offset 0 and then removes the sticky event, so the next registerSticky in
     * onResume does not deliver it again.
     */
    public void onEvent(RecordChange event) {
        loadRecords(0);
        de.greenrobot.event.EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Events are received only between onResume and onPause.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With sticky registration, a sticky RecordChange still held by the bus is delivered right
        // away. This covers a change posted while the fragment was paused.
        de.greenrobot.event.EventBus.getDefault().registerSticky(this);
    }
}
