/*
 * Shows a paged list of Msg items from the ROBOT_MESSAGE endpoint, 20 per request, in a
 * pull-to-refresh list. Every request goes through loadMessages, which records the offset in start
 * and sets loading. The callbacks onSuccess and onError clear that flag and use start to choose
 * between two cases: offset 0 empties the adapter first, and any other offset appends. On creation
 * the screen also marks one chat conversation as read, if the chat client has logged in before.
 */
package com.evvedor.candy.ui.activity.im;

import android.os.Bundle;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.Msg;
import com.evvedor.candy.ui.activity.util.ActivityListActivity;
import com.evvedor.candy.ui.adapter.MsgAdapter;
import com.evvedor.candy.util.ResponseParser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation.EMConversationType;

import java.util.HashMap;

public class ActivityRobotMessage extends ActivityListActivity implements ResultCallback {

	private MsgAdapter adapter;
	/**
	 * Offset of the request in flight; 0 means a full reload whose results replace the list.
	 */
	private int start = 0;
	private boolean loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new MsgAdapter(this);
		refreshLayout.setPullLoadEnable(true);
		refreshLayout.setPullRefreshEnable(true);
		refreshLayout.setBackgroundResource(R.color.color03);
		getListView().setBackgroundResource(android.R.color.transparent);
		getListView().setDivider(getResources().getDrawable(R.color.robot_msg_divider));
		getListView().setDividerHeight(com.c.a.a.a_2.a(10.0F, getResources()));
		getListView().setPadding(0, 0, 0, 0);
		setListAdapter(adapter);
		loadMessages(0);
		// 设为已读
		if(EMClient.getInstance().isLoggedInBefore()){
			EMClient.getInstance().chatManager().getConversation("shenqingxiaoxi", EMConversationType.Chat, true).markAllMessagesAsRead();
		}
	}

	private void loadMessages(int start) {
		// While a request is pending, further pulls are ignored, so only one page is requested at
		// a time. Both callbacks must reset loading, or no later page is ever requested.
		if(loading) return;
		loading = true;
		final HashMap<String, String> params = new HashMap<>();
		this.start = start;
		params.put("start", String.valueOf(start));
		params.put("count", "20");
		ApiEndpoint.ROBOT_MESSAGE.execute(params, this, this).execute();
	}

	@Override
	public void a(cn.appsdream.nestrefresh.base.a_2 refreshView) {
		loadMessages(0);
	}

	@Override
	public void b(cn.appsdream.nestrefresh.base.a_2 refreshView) {
		// The number of rows already shown becomes the next offset; for example, after two full
		// pages of 20 the request asks for start=40.
		loadMessages(adapter.getCount());
	}

	@Override
	public boolean onError(ApiEndpoint endpoint, int error, String message) {
		loading = false;
		refreshLayout.m();
		switch (error) {
		case 0:
			// Error code 0 on a full reload empties the list instead of leaving old rows; on a
			// paged request the existing rows stay.
			if (start == 0) {
				adapter.clear();
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean onSuccess(ApiEndpoint endpoint, Object result) {
		switch (endpoint) {
		case ROBOT_MESSAGE:
			if (start == 0) {
				adapter.clear();
			}
			loading = false;
			adapter.addAll(ResponseParser.parseList(result, Msg.class));
			refreshLayout.m();
			break;
		}
		return true;
	}
}
