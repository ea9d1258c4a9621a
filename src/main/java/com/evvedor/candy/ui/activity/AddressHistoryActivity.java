/*
 * Fills two lists from two requests and shows them as expandable groups. onCreate always asks for
 * the user's history, and asks for the class addresses only when a cluster id came with the
 * intent. Both replies land in onSuccess, which routes by endpoint, replaces that list, refreshes
 * the adapter and expands every group. A child tap reads the address back from the adapter,
 * returns its four fields with RESULT_OK and closes the screen.
 */
package com.evvedor.candy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.Address;
import com.evvedor.candy.ui.activity.util.SwipeBackActivity;
import com.evvedor.candy.util.ResponseParser;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Picks a class address: the user's earlier addresses (HISTORY_ADDRESS) and those of the other
 * members of the class (CLASS_ADDRESS, extra "cluster_id"). The picked address goes back as the
 * extras street, address, building and name.
 */
public class AddressHistoryActivity extends SwipeBackActivity implements ResultCallback,
        ExpandableListView.OnChildClickListener {

    ArrayList<Address> historyAddresses = new ArrayList<>();
    ArrayList<Address> classAddresses = new ArrayList<>();
    private AddressExpandableAdapter adapter;
    private ExpandableListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_history);
        listView = (ExpandableListView) findViewById(R.id.address_list);
        adapter = new AddressExpandableAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(this);
        // The adapter and click listener are attached before the requests start, so any reply
        // finds them ready.
        ApiEndpoint.HISTORY_ADDRESS.execute(null, this, this).execute();
        String clusterId = getIntent().getStringExtra("cluster_id");
        if (clusterId != null) {
            ApiEndpoint.CLASS_ADDRESS.execute(null, this, this).addParam("cluster_id", clusterId).executeWithMode(1);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Address address = adapter.getAddressAt(groupPosition, childPosition);
        Intent data = new Intent();
        data.putExtra("street", address.getStreet());
        data.putExtra("address", address.getAddress());
        data.putExtra("building", address.getBuilding());
        data.putExtra("name", address.getName());
        setResult(RESULT_OK, data);
        finish();
        // Returning true marks the click as handled.
        return true;
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, int code, String message) {
        // No addresses (code 0) leaves the group empty.
        return code == 0;
    }

    @Override
    public boolean onSuccess(ApiEndpoint endpoint, Object result) {
        // Any endpoint other than HISTORY_ADDRESS is treated as the class addresses.
        ArrayList<Address> target = endpoint == ApiEndpoint.HISTORY_ADDRESS ? historyAddresses : classAddresses;
        // Clearing first makes a repeated reply replace the group instead of appending duplicates.
        target.clear();
        target.addAll(Arrays.asList(ResponseParser.parseList(result, Address.class)));
        adapter.notifyDataSetChanged();
        // Groups are expanded again after every reply, so both stay open whichever reply arrives
        // last.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        return true;
    }
}
