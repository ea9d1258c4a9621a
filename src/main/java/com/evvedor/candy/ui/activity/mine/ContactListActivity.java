/*
 * Lets the user pick phone contacts and invite them to a cluster by mobile number. onCreate sets
 * up search and the list, then loads contacts with ContactLoadTask only if READ_CONTACTS is
 * already held; otherwise loading waits for onRequestPermissionsResult. Tapping a row toggles its
 * phone in selectedPhones, and the invite item sends the whole selection to CLUSTER_INVITE_MOBILE.
 * The int extra type chooses the mode: 1 adds child_id, sends send_msg 0 and returns the parsed
 * members; any other value sends send_msg 1.
 */
package com.evvedor.candy.ui.activity.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.Member;
import com.evvedor.candy.ui.activity.util.SwipeBackActivity;
import com.evvedor.candy.util.ResponseParser;
import com.ngohung.view.ExampleContactListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ContactListActivity extends SwipeBackActivity implements SearchView.OnQueryTextListener,
        AdapterView.OnItemClickListener, ResultCallback {

    /**
     * Holds phones in tap order with no duplicates, because onItemClick removes a phone that is
     * already present instead of adding it again. ContactAdapter reads this list to set
     * checkboxes.
     */
    ArrayList<String> selectedPhones = new ArrayList<>();
    ContactAdapter contactAdapter;
    ExampleContactListView contactList;

    /**
     * Read from the cluster_id extra and put into both invite requests, even when it is null.
     */
    private String clusterId;

    /**
     * Returns true when contacts can be read now. On Android 6.0 and above, if the permission is
     * missing it is requested with code 111 and false is returned, leaving the load to
     * onRequestPermissionsResult. Below 6.0 it always returns true.
     */
    private boolean ensureContactsPermission() {
        boolean ensured = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.READ_CONTACTS}, 111);
                ensured = false;
            }
        }

        return ensured;
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, int errno, String errmsg) {
        return false;
    }

    @Override
    public boolean onSuccess(ApiEndpoint endpoint, Object response) {
        // A result intent is set only in type 1 mode and only when the response parses to at least
        // one Member; otherwise no result is set here.
        if (getIntent().getIntExtra("type", 0)==1){
            Member[] members = ResponseParser.parseList(response, Member.class);
            if (members!=null&&members.length>0){
                Intent intent = new Intent();
                intent.putExtra("members",members);
                setResult(Activity.RESULT_OK,intent);
            }
        }
        // The server message is shown in both modes, and the activity stays open.
        showTimedDialog(ResponseParser.extractMessage(response));
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);

        clusterId = getIntent().getStringExtra("cluster_id");

        SearchView searchView = (SearchView) findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(this);
        // Expands the search field immediately, so typing can start without tapping the icon.
        searchView.setIconified(false);

        contactAdapter = new ContactAdapter(this, this);
        contactAdapter.a(true);
        contactList = (ExampleContactListView) findViewById(R.id.contact_list);
        contactList.setFastScrollEnabled(true);
        contactList.setOnItemClickListener(this);

        // 查询联系人数据
        if (ensureContactsPermission()) {
            new ContactLoadTask(this).execute();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.invite, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        final ContactItem contact = contactAdapter.getContact(position);
        if (contact == null) {
            // A letter section row has no contact.
            return;
        }
        final String phone = contact.phone;

        // A second tap on the same contact removes its phone.
        if (selectedPhones.contains(phone)) {
            selectedPhones.remove(phone);
        } else {
            selectedPhones.add(phone);
        }

        // Rebinding refreshes every visible checkbox. The invite icon is enabled only while at
        // least one phone is selected.
        contactAdapter.notifyDataSetChanged();
        setMenuIconState(!selectedPhones.isEmpty());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean succeed = true;
        int id = item.getItemId();
        if (id == R.id.action_navi_invite) {
            if (getIntent().getIntExtra("type",0)==1){
                Map<String, String> params = new HashMap<>();
                params.put("cluster_id", clusterId);
                params.put("child_id", getIntent().getStringExtra("child_id"));
                params.put("send_msg","0");
                // The list's toString gives, for example, [111, 222]. Removing the brackets and
                // spaces leaves 111,222. An empty selection sends an empty string.
                params.put("mobile", selectedPhones.toString().replace("[", "").replace("]", "").replace(" ", ""));
                ApiEndpoint.CLUSTER_INVITE_MOBILE.execute(params, this, this).execute();
            }else {
                Map<String, String> params = new HashMap<>();
                params.put("cluster_id", clusterId);
                params.put("send_msg","1");
                params.put("mobile", selectedPhones.toString().replace("[", "").replace("]", "").replace(" ", ""));
                ApiEndpoint.CLUSTER_INVITE_MOBILE.execute(params, this, this).execute();
            }
        } else {
            succeed = super.onOptionsItemSelected(item);
        }
        return succeed;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Each change to the query refilters the adapter. The list's scroller then gets a() for an
        // empty query and b() otherwise.
        contactAdapter.getFilter().filter(query);

        if (TextUtils.isEmpty(query)) {
            contactList.getScroller().a();
        } else {
            contactList.getScroller().b();
        }

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returns true without further action, because filtering already follows every text
        // change.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which matches the single permission requested. An
        // empty result array counts as a denial and shows the tip instead of loading.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new ContactLoadTask(this).execute();
        } else {
            showPermissionTip("通讯录权限，以正常使用通讯录好友功能");
        }
    }

}
