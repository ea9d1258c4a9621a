/*
 * Lets the user look up a place by keyword within the current city and hand the chosen place back
 * to the caller. A search intent starts a Baidu PoiSearch for its keyword, whether it arrives at
 * launch or later through onNewIntent. Results come back to onGetPoiResult, which fills the
 * PoiAdapter and pre-checks the first row. Clicking the search action reads the checked row and
 * finishes with RESULT_OK, carrying that place's address and name. The PoiSearch instance lives
 * from onCreate until onDestroy destroys it.
 */
package com.evvedor.candy.ui.activity.mine;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.evvedor.candy.R;
import com.evvedor.candy.receiver.LocationHelper;
import com.evvedor.candy.ui.activity.util.SwipeBackActivity;
import com.evvedor.candy.ui.adapter.PoiAdapter;

import java.util.List;

public class SearchAddressActivity extends SwipeBackActivity implements View.OnClickListener, OnGetPoiSearchResultListener {

    private PoiSearch poiSearch;
    private ListView resultList;
    private PoiAdapter poiAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before handleSearchIntent runs below, because that call may start a search at
        // once.
        poiSearch = PoiSearch.newInstance();
        setContentView(R.layout.activity_list_search);
        resultList = (ListView) findViewById(R.id.list);
        poiAdapter = new PoiAdapter(this);
        resultList.setAdapter(poiAdapter);
        // The listener is registered before the launching intent is handled, so the first search's
        // result reaches onGetPoiResult.
        poiSearch.setOnGetPoiSearchResultListener(this);
        findViewById(R.id.action_search).setOnClickListener(this);
        // The launching intent may itself be a search; any other action leaves the list empty.
        handleSearchIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the PoiSearch made in onCreate.
        poiSearch.destroy();
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // A null result is ignored and the previous list stays as it was.
        if (poiResult != null) {
            List<PoiInfo> results = poiResult.getAllPoi();
            // Each search replaces the earlier results and their check; a search that found
            // nothing (a null list) leaves the list empty.
            resultList.clearChoices();
            poiAdapter.clear();
            poiAdapter.addItems(results);
            if (poiAdapter.getCount() > 0) {
                // The confirm click in onClick reads this check, so it returns the first hit
                // unless the user checks another row.
                resultList.setItemChecked(0, true);
            }
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A search delivered to the running activity starts a new search in place, without
        // creating a second activity.
        handleSearchIntent(intent);
    }

    private void handleSearchIntent(Intent intent) {
        // Intents with any other action do nothing here.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            Log.d("Searcch", query);
            // The city always comes from LocationHelper. Only the keyword comes from the intent.
            poiSearch.searchInCity(new PoiCitySearchOption().city(LocationHelper.getInstance().getCity()).keyword(query));
        }
    }

    @Override
    public void onClick(View v) {
        int checkPosition = resultList.getCheckedItemPosition();
        if (checkPosition == ListView.INVALID_POSITION) {
            // Nothing found or nothing checked: no place to return.
            return;
        }
        PoiInfo checkedItem = poiAdapter.getItem(checkPosition);
        Intent intent = new Intent();
        // The caller reads the place's address under "address" and its name under "building".
        intent.putExtra("address", checkedItem.address);
        intent.putExtra("building", checkedItem.name);
        setResult(RESULT_OK, intent);
        finish();
    }
}
