/*
 * Lists classes near the last known location in pages of 20, with pull to refresh and load more
 * handled by PageListLoader. loadClasses sends start, count and coordinates to
 * ApiEndpoint.GET_CLASS and drops calls while a request is pending. A refresh asks from 0, and
 * load more asks from the adapter's current count. onSuccess clears the list when start is 0,
 * appends the parsed NearClass items and stops paging once the adapter holds the reported total.
 * Tapping a row opens ClassInfoActivity with type 1 and that class's cluster_id.
 */
package com.evvedor.candy.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.NearClass;
import com.evvedor.candy.receiver.LocationHelper;
import com.evvedor.candy.ui.activity.classes.ClassInfoActivity;
import com.evvedor.candy.ui.adapter.NearClassAdapter;
import com.evvedor.candy.ui.widget.PageListLoader;
import com.evvedor.candy.ui.widget.PageLoadListener;
import com.evvedor.candy.util.NavigationUtil;
import com.evvedor.candy.util.ResponseParser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class NearClassFragment extends BaseFragment implements AdapterView.OnItemClickListener, ResultCallback, PageLoadListener {

    private PageListLoader pageLoader;
    private ListView listView;
    private NearClassAdapter classAdapter;
    /**
     * Set while a request is in flight and cleared by both onSuccess and onError, so refresh or
     * load-more calls that overlap it are dropped.
     */
    private boolean loading;
    /**
     * Start of the request in flight; onSuccess reads it to decide whether to clear the list
     * first.
     */
    private int currentStart;

    private void loadClasses(int start) {
        if (!loading) {
            loading = true;
            currentStart = start;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("start", String.valueOf(start));
            params.put("count", "20");
            // The coordinates are read from LocationHelper's last location when the request is
            // made.
            params.put("longitude", String.valueOf(LocationHelper.getInstance().getLastLocation().getLongitude()));
            params.put("latitude", String.valueOf(LocationHelper.getInstance().getLastLocation().getLatitude()));
            ApiEndpoint.GET_CLASS.execute(params, getActivity(), this).executeWithMode(1);
        }
    }

    @Override
    public void onRefresh(PageListLoader pageListLoader) {
        loadClasses(0);
    }

    @Override
    public boolean onError(ApiEndpoint apiRequest, int errorCode, String errorString) {
        boolean handled = false;
        loading = false;
        // Error code 0 ends paging and counts as handled. Any other code only ends the refresh
        // and leaves the error unhandled.
        if (errorCode == 0) {
            pageLoader.finishLoadNoMore();
            handled = true;
        } else {
            pageLoader.finishRefresh();
        }
        return handled;
    }

    @Override
    public boolean onSuccess(ApiEndpoint apiRequest, Object result) {
        // A refresh, with start 0, replaces the list, while load more appends to it.
        if (currentStart == 0) {
            classAdapter.clear();
        }
        loading = false;
        pageLoader.finishRefresh();
        List<NearClass> classes = Arrays.asList(ResponseParser.parseList(result, NearClass.class));
        classAdapter.addItems(classes);
        // For example, with a total of 45, pages of 20, 20 and 5 bring the count to 45 and paging
        // stops.
        if (classAdapter.getCount() == ResponseParser.getTotalCount(result)) {
            pageLoader.finishLoadNoMore();
        }
        return false;
    }

    @Override
    public void onLoadMore(PageListLoader pageListLoader) {
        // The next start is the number of rows already held, for example 40 after two full pages.
        loadClasses(classAdapter.getCount());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built in code rather than inflated; onViewCreated needs this field to set up the loader.
        ListView listview = new ListView(inflater.getContext());
        listview.setScrollingCacheEnabled(false);
        listView = listview;
        return listview;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle params = new Bundle();
        params.putInt("type", 1);
        params.putString("cluster_id", classAdapter.getItem(position).getCluster_id());
        NavigationUtil.launchActivity(getActivity(), ClassInfoActivity.class, params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pageLoader = new PageListLoader(listView);
        pageLoader.setPullRefreshEnable(true);
        pageLoader.setPullLoadEnable(true);
        pageLoader.setOnLoadingListener(this);
        classAdapter = new NearClassAdapter(getActivity());
        listView.setAdapter(classAdapter);
        listView.setOnItemClickListener(this);
        // The first load runs after the adapter is attached, so onSuccess has an adapter to fill.
        loadClasses(0);
    }
}
