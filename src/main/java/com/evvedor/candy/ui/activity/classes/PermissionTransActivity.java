/*
 * Lets the user pick a class member to take over as monitor. Members come from the "members"
 * extra, or from CLUSTER_MEMBER when that extra is absent. Tapping a row asks for confirmation
 * through ConfirmTransferListener, which is given the tapped member. changeMonitor sends
 * CLUSTER_CHANGEMONITOR with the class id and the member's child id. Both replies arrive in
 * onSuccess, which appends the fetched members or shows the returned message with
 * ChangeMonitorCallback.
 */
package com.evvedor.candy.ui.activity.classes;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.Member;
import com.evvedor.candy.ui.activity.util.SwipeBackActivity;
import com.evvedor.candy.util.ResponseParser;

import java.util.HashMap;
import java.util.List;

public class PermissionTransActivity extends SwipeBackActivity implements
		ResultCallback ,AdapterView.OnItemClickListener {

	private ListView memberList;
	private PermissionMemberAdapter memberAdapter;
	private String clusterId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_permission_trans);
		memberList=(ListView)findViewById(R.id.member_list);
		memberAdapter=new PermissionMemberAdapter(this,this);
		clusterId=getIntent().getStringExtra("cluster_id");
		List<Member> members=(List<Member>)getIntent().getSerializableExtra("members");
		memberAdapter.addAll(members);
		memberList.setAdapter(memberAdapter);
		memberList.setOnItemClickListener(this);
		// The server list is fetched only when the caller passed no members.
		if(members==null){
			loadClassMembers();
		}
	}

	private void loadClassMembers(){
		HashMap<String,String> params=new HashMap<>();
		params.put("cluster_id",clusterId);
		ApiEndpoint.CLUSTER_MEMBER.execute(params,this,this).execute();
	}

	void changeMonitor(Member member) {
		HashMap<String, String> params = new HashMap<>();
		params.put("cluster_id", clusterId);
		params.put("child_id", member.getChild_id());
		ApiEndpoint.CLUSTER_CHANGEMONITOR.execute(params,this,this).execute();
	}

	@Override
	public boolean onError(ApiEndpoint endpoint, int errorCode, String message) {
		// Errors on either request show nothing and return false.
		return false;
	}

	@Override
	public boolean onSuccess(ApiEndpoint endpoint, Object data) {
		switch (endpoint){
			case CLUSTER_MEMBER:
				memberAdapter.addAll(ResponseParser.parseList(data,Member.class));
				memberAdapter.notifyDataSetChanged();
				break;
			case CLUSTER_CHANGEMONITOR:
				// The dialog text comes from the server response, through extractMessage.
				showAlertDialog(ResponseParser.extractMessage(data),new ChangeMonitorCallback(this));
				break;
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The member is read at tap time, and that object is handed to the confirmation listener.
		final Member member=memberAdapter.getItem(position);
		showConfirmDialog(String.format("确认转移班长给%s？", member.getName()),
				new ConfirmTransferListener(this, member));
	}
}
