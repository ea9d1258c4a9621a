/*
 * Picker that fills a BabyAdapter from BABY_LIST and returns one child to its caller. The footer's
 * add button opens DialogBabyAddActivity on request 91, and a RESULT_OK from it reruns the same
 * request so the new child appears. Choosing a row sends back the incoming extras plus "child_id"
 * and finishes.
 */
package com.evvedor.candy.ui.activity.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.BabyInfo;
import com.evvedor.candy.ui.activity.util.SwipeBackActivity;
import com.evvedor.candy.ui.adapter.BabyAdapter;
import com.evvedor.candy.util.NavigationUtil;
import com.evvedor.candy.util.ResponseParser;

import java.util.HashMap;

/**
 * 选择宝宝: lists the user's children (BABY_LIST, for the course when "course_id" is given) and
 * returns the tapped one as "child_id". A child can be added on the spot (DialogBabyAddActivity).
 */
public class ChoiceBabyActivity extends SwipeBackActivity implements ResultCallback,
        AdapterView.OnItemClickListener, View.OnClickListener {

    private BabyAdapter babyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_list);
        babyAdapter = new BabyAdapter(this);
        // Rows in this picker use the option layout.
        babyAdapter.setItemLayout(R.layout.item_baby_option);
        ListView listView = (ListView) findViewById(R.id.list_view);
        View footer = View.inflate(this, R.layout.footer_add_baby, null);
        footer.findViewById(R.id.add_btn).setOnClickListener(this);
        // The footer is added before setAdapter and is not selectable, so a tap on it reaches only
        // the add button, never onItemClick; list positions therefore match adapter positions.
        listView.addFooterView(footer, null, false);
        listView.setAdapter(babyAdapter);
        listView.setOnItemClickListener(this);
        loadBabies();
    }

    private void loadBabies() {
        HashMap<String, String> params = new HashMap<>();
        // Without a course_id the list is requested with an empty map.
        if (getIntent().getStringExtra("course_id") != null) {
            params.put("course_id", getIntent().getStringExtra("course_id"));
        }
        ApiEndpoint.BABY_LIST.execute(params, this, this).execute();
    }

    @Override
    public void onClick(View v) {
        // The footer's add button is the only view with this listener, so no id check is needed.
        NavigationUtil.launchActivityForResult(this, DialogBabyAddActivity.class, null, 91);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled add, leaves the list as it is.
        if (requestCode == 91 && resultCode == RESULT_OK) {
            loadBabies();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BabyInfo baby = babyAdapter.getItem(position);
        // The extras it was given go back with the choice (UrlRouter's flows carry on with them).
        Intent data = new Intent().putExtras(getIntent());
        // Put after the copied extras, so it overwrites any child_id the caller passed in.
        data.putExtra("child_id", baby.getChild_id());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, int code, String msg) {
        // No error is handled on this screen.
        return false;
    }

    @Override
    public boolean onSuccess(ApiEndpoint endpoint, Object result) {
        switch (endpoint) {
            case BABY_LIST:
                // Clearing first makes a reload after an add replace the rows rather than append
                // to them.
                babyAdapter.clear();
                babyAdapter.addAll(ResponseParser.parseList(result, BabyInfo.class));
                break;
            default:
        }
        return true;
    }
}
