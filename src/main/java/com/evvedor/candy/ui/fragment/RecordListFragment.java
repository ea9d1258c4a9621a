/*
 * Shows the logged-in user's records in a paged list that supports pull-to-refresh and
 * pull-to-load-more. Every load goes through loadRecords, which requests 20 GET_RECORD items
 * starting at an offset and sets the loading flag. onSuccess and onError clear that flag, replace
 * or append the adapter content, and show or hide the empty view. The list reloads from offset 0
 * when the fragment becomes visible, on pull-down, on a RecordChange event and when
 * CommentActivity returns OK. onResume chooses between a login-prompt empty view and a no-record
 * empty view by login state, and registers for events that onPause unregisters.
 */
package com.evvedor.candy.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.evvedor.candy.ui.activity.course.ActivityTeacherInfoActivity;
import com.evvedor.candy.ui.activity.course.CommentActivity;
import com.evvedor.candy.ui.activity.course.MusicListActivity;
import com.evvedor.candy.ui.activity.login.LoginActivity;
import com.evvedor.candy.ui.adapter.RecordAdapter;
import com.evvedor.candy.ui.adapter.RecordListener;
import com.evvedor.candy.util.NavigationUtil;
import com.evvedor.candy.util.ResponseParser;
import com.evvedor.candy.util.ViewUtil;

import java.util.HashMap;

public class RecordListFragment extends BaseFragment implements
		View.OnClickListener, cn.appsdream.nestrefresh.base.d_2,
		ResultCallback, RecordListener {
	private ListView listView;
	private cn.appsdream.nestrefresh.base.a_2 refreshLayout;
	private RecordAdapter adapter;
	/**
	 * Offset of the latest request; 0 makes the response replace the list instead of being
	 * appended to it.
	 */
	private int startIndex;
	/**
	 * True while a GET_RECORD request is outstanding; only onSuccess and onError clear it.
	 */
	private boolean loading;

	@Override
	protected void onBecomeVisible() {
		super.onBecomeVisible();
		if (ChatHelper.getInstance().isLoggedIn()) {
			loadRecords(0);
		}
	}

	private void loadRecords(int startIndex) {
		// A second load asked for during a running one is dropped, not queued.
		if (loading) {
			return;
		}
		// Stored before the login check so the callbacks can tell a first-page load from a
		// next-page load.
		this.startIndex = startIndex;
		if (ChatHelper.getInstance().isLoggedIn()) {
			loading = true;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("start", String.valueOf(startIndex));
			params.put("count", "20");
			// This fragment is passed as the callback, so the response arrives in its onSuccess or
			// onError.
			ApiEndpoint.GET_RECORD.execute(params, getActivity(), this)
					.setCacheEnabled(true).execute();
		}
	}

	// pull to refresh: reload from the first record
	@Override
	public void a(
			cn.appsdream.nestrefresh.base.a_2 nestRefreshLayout) {
		loadRecords(0);
	}

	@Override
	public void onRecordClick(RecordModel recordModel) {
		if (!ChatHelper.getInstance().isLoggedIn()) {
			NavigationUtil.launchFragmentActivity(RecordListFragment.this,
					LoginActivity.class, null);
		} else if (recordModel.getComment_status() == 0) {
			Bundle extras = new Bundle();
			extras.putSerializable("RECORD", recordModel);
			// Request code 211 is matched in onActivityResult, which reloads the list when the
			// comment screen returns RESULT_OK.
			NavigationUtil.launchFragmentActivityForResult(this,
					CommentActivity.class, extras, 211);
		} else {
			Bundle extras = new Bundle();
			extras.putString("course_id", recordModel.getCourse_id());
			extras.putString("teacher_id", recordModel.getTeacher_id());
			NavigationUtil.launchFragmentActivity(this,
					ActivityTeacherInfoActivity.class, extras);
		}
	}

	@Override
	public boolean onError(ApiEndpoint endpoint, int code, String error) {
		// Only GET_RECORD is handled, and it returns true; every other endpoint returns false.
		switch (endpoint) {
		case GET_RECORD:
			// Code 0 on a first-page load empties the list, while other codes keep the records
			// already shown.
			if (startIndex == 0 && code == 0) {
				adapter.clear();
			}
			if (adapter.isEmpty()) {
				refreshLayout.getEmptyView().setVisibility(View.VISIBLE);
			} else {
				refreshLayout.getEmptyView().setVisibility(View.GONE);
			}
			// Clearing the flag lets a later pull retry after an error.
			loading = false;
			if (code == 0) {
				refreshLayout.m();
			} else {
				refreshLayout.l();
				if (refreshLayout.getEmptyView() == null) {
				}
			}
			break;
		default:
			return false;
		}
		return true;
	}

	@Override
	public boolean onSuccess(ApiEndpoint endpoint, Object result) {
		switch (endpoint) {
		case GET_RECORD:
			// A response to offset 0 replaces the list; a response to any other offset is
			// appended.
			if (startIndex == 0) {
				adapter.clear();
			}
			loading = false;
			refreshLayout.l();
			adapter.addAll(ResponseParser.parseList(result,
					RecordModel.class));
			// The empty-view toggle and the end-of-list check run only when an empty view is
			// installed, which onResume normally does.
			if (refreshLayout.getEmptyView() != null) {
				if (adapter.isEmpty()) {
					refreshLayout.getEmptyView().setVisibility(View.VISIBLE);
				} else {
					refreshLayout.getEmptyView().setVisibility(View.GONE);
				}
				// everything the server has is already shown
				if (adapter.getCount() == ResponseParser.getTotalCount(result)) {
					refreshLayout.m();
				}
			}
			break;
		}
		// Returns false for every endpoint, GET_RECORD included.
		return false;
	}

	// pull up: load the next page after the records already shown
	@Override
	public void b(cn.appsdream.nestrefresh.base.a_2 nestRefreshLayout) {
		// The count of shown records is the next offset: after 40 records the request asks for
		// start 40 and count 20.
		loadRecords(adapter.getCount());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 211 && resultCode == Activity.RESULT_OK) {
			loadRecords(0);
		}
	}

	@Override
	public void onClick(View v) {
		// button belongs to the no-record empty view and needs MainActivity as the host to switch
		// to tab 0; btn_login belongs to the login-prompt empty view.
		switch (v.getId()) {
		case R.id.button:
			((MainActivity) getActivity()).selectTab(0);
			break;
		case R.id.btn_login:
			NavigationUtil.launchFragmentActivity(RecordListFragment.this,
					LoginActivity.class, null);
			break;
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.music, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Needed so that onCreateOptionsMenu runs and inflates the music menu.
		setHasOptionsMenu(true);
		View v = inflater.inflate(R.layout.fragment_course, container,
				false);
		listView = (ListView) v.findViewById(R.id.list_view);
		listView.setBackgroundResource(R.color.record_list_background);
		listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
		listView.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.spacing_normal), 0, 0);
		listView.setDividerHeight((int) ViewUtil.dpToPx(getContext(), 10));
		refreshLayout = (cn.appsdream.nestrefresh.base.a_2) v.findViewById(R.id.refresh_layout);
		refreshLayout.setBackgroundResource(R.color.list_background);
		refreshLayout.setPullLoadEnable(true);
		refreshLayout.setPullRefreshEnable(true);
		// The layout calls this fragment's a and b methods, which reload page one or load the next
		// page.
		refreshLayout.setOnLoadingListener(this);
		adapter = new RecordAdapter(getActivity());
		adapter.setListener(this);
		listView.setAdapter(adapter);
		return v;
	}

	public void onEvent(RecordChange event) {
		// Any RecordChange reloads from offset 0. The sticky event is then removed so that the
		// next registerSticky in onResume does not deliver it again.
		loadRecords(0);
		de.greenrobot.event.EventBus.getDefault().removeStickyEvent(event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The chat action opens MusicListActivity, or the login screen when logged out.
		case R.id.action_chat:
			if (!ChatHelper.getInstance().isLoggedIn()) {
				NavigationUtil.launchFragmentActivity(RecordListFragment.this,
						LoginActivity.class, null);
			} else {
				NavigationUtil.launchFragmentActivity(RecordListFragment.this,
						MusicListActivity.class, null);
			}
			break;

		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with registerSticky in onResume, so events reach the fragment only while it is
		// resumed.
		de.greenrobot.event.EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		de.greenrobot.event.EventBus.getDefault().registerSticky(this);
		// When logged out, both pulls are turned off and the login prompt becomes the empty view;
		// the id test stops the prompt from being inflated again on every resume.
		if (!ChatHelper.getInstance().isLoggedIn()) {
			refreshLayout.setPullLoadEnable(false);
			refreshLayout.setPullRefreshEnable(false);
			if (refreshLayout.getEmptyView() == null
					|| refreshLayout.getEmptyView().getId() != R.id.login_tips) {
				View emptyView = View.inflate(getActivity(),
						R.layout.layout_to_login, null);
				refreshLayout.setEmptyView(emptyView);
				emptyView.setVisibility(View.VISIBLE);
				emptyView.findViewById(R.id.btn_login).setOnClickListener(this);
			}
		} else if (refreshLayout.getEmptyView() == null
				|| refreshLayout.getEmptyView().getId() != R.id.record_tips) {
			refreshLayout.setPullLoadEnable(true);
			refreshLayout.setPullRefreshEnable(true);
			View emptyView = View.inflate(getActivity(),
					R.layout.layout_no_record, null);
			refreshLayout.setEmptyView(emptyView);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.findViewById(R.id.button).setOnClickListener(this);
			refreshLayout.f();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Loads at once only if the fragment is already visible to the user when its view is
		// created.
		if (getUserVisibleHint()) {
			onBecomeVisible();
		}
	}
}
