/*
 * A screen for picking children from a paged, location-based list and inviting them to a class.
 * Each NEAR_BABY reply is appended to memberAdapter. Tapping a row toggles that member in
 * selectedAdapter, which feeds the horizontal strip, and the menu icon state follows whether
 * anything is selected. The ok action joins the selected child ids into one comma-separated string
 * for CLUSTER_INVITE, and InviteMemberCallback handles that reply. The activity itself is both the
 * refresh layout's loading listener and the ResultCallback for the list request.
 */
package com.evvedor.candy.ui.activity.classes;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.appsdream.nestrefresh.normalstyle.NestRefreshLayout;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.Member;
import com.evvedor.candy.ui.adapter.SelectedMemberAdapter;
import com.evvedor.candy.ui.activity.util.SwipeBackActivity;
import com.evvedor.candy.ui.widget.HorizontalListView;
import com.evvedor.candy.util.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityAddMemberActivity extends SwipeBackActivity
        implements AdapterView.OnItemClickListener, cn.appsdream.nestrefresh.base.d_2,ResultCallback{

    private HorizontalListView selectedList;
    private ListView memberList;
    private NestRefreshLayout refreshLayout;
    private String clusterId;
    private String scheduleId;
    /**
     * Package-private so MemberListAdapter can place these ahead of its own items; null when the
     * intent has no "members" extra.
     */
    ArrayList<Member> preselectedMembers;
    private SelectedMemberAdapter memberAdapter;
    /**
     * Protected so CourseAddMemberActivity can read the current selection.
     */
    protected MemberListAdapter selectedAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member);
        clusterId = getIntent().getStringExtra("cluster_id");
        // The schedule id may be absent: loadMembers sends it only when non-empty, while the ok
        // action always puts it.
        scheduleId = getIntent().getStringExtra("schedule_id");
        preselectedMembers = (ArrayList<Member>) getIntent().getSerializableExtra("members");
        memberAdapter=new SelectedMemberAdapter(this);
        selectedAdapter =new MemberListAdapter(this,this);
        // Preselected members are the class's own: MemberListAdapter lists them first in the
        // selected strip. They stay out of the nearby list, whose count is the paging offset.
        selectedList=(HorizontalListView)findViewById(R.id.selected_list);
        memberList=(ListView)findViewById(R.id.add_membe_member_list);
        // Pull-to-load drives paging: the refresh layout calls back into a() and b() on this
        // activity.
        refreshLayout = new NestRefreshLayout(memberList);
        refreshLayout.setPullLoadEnable(true);
        refreshLayout.setOnLoadingListener(this);
        memberList.setAdapter(memberAdapter);
        memberList.setOnItemClickListener(this);
        selectedList.setAdapter(selectedAdapter);
        // The first page starts at offset 0.
        loadMembers(0);
    }

    /**
     * Asks for ten members from the given offset. Latitude and longitude are re-read from the
     * intent on every call rather than stored.
     */
    private void loadMembers(int start){
        HashMap<String,String>params=new HashMap<>();
        params.put("start",String.valueOf(start));
        params.put("count","10");
        params.put("cluster_id",clusterId);
        params.put("latitude", getIntent().getStringExtra("latitude"));
        params.put("longitude", getIntent().getStringExtra("longitude"));
        if(!TextUtils.isEmpty(scheduleId)){
            params.put("schedule_id",scheduleId);
        }
        ApiEndpoint.NEAR_BABY.execute(params, this, this).execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_submit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Member member= memberAdapter.getItem(position);
        // indexOfItem decides the toggle, so a second tap on an already selected member removes
        // it.
        if(selectedAdapter.indexOfItem(member)>=0){
            deselectMember(member);
        }else{
            selectMember(member);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId()== R.id.action_ok) {
            ArrayList<Member> members=selectedAdapter.getItems();
            HashMap<String,String>params=new HashMap<>();
            params.put("cluster_id",clusterId);
            // Put unconditionally here, even when the extra was absent.
            params.put("schedule_id",scheduleId);
            StringBuilder sb=new StringBuilder();
            for(Member member:members){
                sb.append(member.getChild_id()).append(",");
            }
            // Strips the trailing comma: ids 7 and 9 build "7,9," and then become "7,9". An empty
            // selection sends an empty string.
            if(sb.length()>0){
                sb.deleteCharAt(sb.length()-1);
            }
            params.put("child_id",sb.toString());
            ApiEndpoint.CLUSTER_INVITE.execute(params, this, new InviteMemberCallback(this)).execute();
            result=true;
        }else{
            result=super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void a(cn.appsdream.nestrefresh.base.a_2 refreshLayout) {
        // Issues the same start-0 request as the first load.
        loadMembers(0);
    }

    protected void selectMember(Member member){
        selectedAdapter.add(member);
        setMenuIconState(true);
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, int errorCode, String message) {
        // An errorCode of 0 takes the m() call that onSuccess makes once every row is loaded. Any
        // other code takes l(), as onSuccess does first, and also turns pull refresh off.
        if(errorCode==0){
            refreshLayout.m();
        }else{
            refreshLayout.l();
            refreshLayout.setPullRefreshEnable(false);
        }
        return false;
    }

    @Override
    public boolean onSuccess(ApiEndpoint endpoint, Object data) {
        refreshLayout.l();
        memberAdapter.addAll(ResponseParser.parseList(data,Member.class));
        // The list is complete when the rows held equal the server total. With a total of 23,
        // pages of 10, 10 and 3 reach 23 on the third reply, and m() is called.
        if(memberAdapter.getCount()==ResponseParser.getTotalCount(data)){
            refreshLayout.m();
        }
        // Pull refresh is turned off after every successful page.
        refreshLayout.setPullRefreshEnable(false);
        return false;
    }

    @Override
    public void b (cn.appsdream.nestrefresh.base.a_2 refreshLayout){
        // The next page starts at the current item count, so 10 listed rows ask for start=10.
        loadMembers(memberAdapter.getCount());
    }

    /**
     * The menu icon is switched off only once the selection is empty: with two selected, removing
     * one leaves it on.
     */
    protected void deselectMember(Member member){
        selectedAdapter.remove(member);
        if(selectedAdapter.getItems().isEmpty()){
            setMenuIconState(false);
        }
    }
}
