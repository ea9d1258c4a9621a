/*
 * A single list of fixed resource strings with no filtering or search; a tap ends the screen at
 * once with the chosen text.
 */
package com.evvedor.candy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evvedor.candy.R;
import com.evvedor.candy.ui.activity.util.SwipeBackActivity;

/** 选择城市: lists the cities of R.array.cities and returns the tapped one as "city". */
public class CityActivity extends SwipeBackActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_list);
        ListView listView = (ListView) findViewById(R.id.list_view);
        // createFromResource fills the adapter with the array's CharSequence entries in resource
        // order.
        listView.setAdapter(ArrayAdapter.createFromResource(this, R.array.cities, android.R.layout.simple_list_item_1));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // toString turns the CharSequence item into the String the extra carries; position indexes
        // that same array order.
        data.putExtra("city", parent.getItemAtPosition(position).toString());
        setResult(RESULT_OK, data);
        finish();
    }
}
