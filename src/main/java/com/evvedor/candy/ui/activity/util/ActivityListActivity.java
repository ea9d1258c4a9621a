/*
 * Base screen that puts one ListView inside a pull-to-refresh layout and registers itself both as
 * that layout's loading listener and as the list's click listener. Subclasses supply rows through
 * setListAdapter, may switch pulling on through the protected refreshLayout, and override a, b and
 * onItemClick to react.
 */
package com.evvedor.candy.ui.activity.util;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evvedor.candy.R;

/**
 * A screen made of one list inside a pull-to-refresh layout. Pulling is off until a subclass turns
 * it on; the pull callbacks and row clicks do nothing unless overridden.
 */
public class ActivityListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        cn.appsdream.nestrefresh.base.d_2 {

    /**
     * Protected so subclasses can switch pulling on and reach the layout that is passed to a and
     * b.
     */
    protected cn.appsdream.nestrefresh.base.a_2 refreshLayout;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        refreshLayout = (cn.appsdream.nestrefresh.base.a_2) findViewById(R.id.refresh_layout);
        listView = (ListView) findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
        // Both pull directions start disabled; a subclass enables the ones it handles after
        // calling super.onCreate.
        refreshLayout.setPullRefreshEnable(false);
        refreshLayout.setPullLoadEnable(false);
        refreshLayout.setOnLoadingListener(this);
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Requires onCreate to have run first, since listView is only set there.
     */
    public void setListAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /** Pull-down refresh. */
    @Override
    public void a(cn.appsdream.nestrefresh.base.a_2 refreshLayout) {
    }

    /** Pull-up load more. */
    @Override
    public void b(cn.appsdream.nestrefresh.base.a_2 refreshLayout) {
    }
}
