/*
 * Lets the user pick a place from Baidu POI search results and returns it to the caller through
 * setResult. A SearchView in the action bar runs a new search on every text change. On resume with
 * an empty list, the activity checks the coarse location permission and locates the device. A
 * location success searches nearby places; a failure falls back to searchPoi. Each search destroys
 * the previous PoiSearch and creates a new one with this activity as listener. Results reach
 * onGetPoiResult and are posted to PoiResultTask, which refills the list and dismisses the
 * progress dialog.
 */
package com.evvedor.candy.ui.activity;

import android.Manifest;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.evvedor.candy.R;
import com.evvedor.candy.receiver.LocationCallback;
import com.evvedor.candy.receiver.LocationHelper;
import com.evvedor.candy.ui.activity.util.SwipeBackActivity;
import com.evvedor.candy.ui.adapter.PoiAdapter;
import com.evvedor.candy.util.DeviceUtil;
import com.evvedor.candy.util.PermissionHelper;
import com.evvedor.candy.util.ViewUtil;

public class MapActivity extends SwipeBackActivity implements SearchView.OnQueryTextListener,
        AdapterView.OnItemClickListener, OnGetPoiSearchResultListener, LocationCallback {

    private SearchView searchView;
    private ListView listView;
    /**
     * Package-visible so that PoiResultTask can clear and refill it.
     */
    PoiAdapter poiAdapter;
    private PoiSearch poiSearch;

    /**
     * Reacts only to ACTION_SEARCH intents and searches their query text; it is reached through
     * onNewIntent.
     */
    private void handleSearchIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            Log.d("Searcch", query);
            searchPoi(query);
        }
    }

    /**
     * With no last location, searches the fixed city by keyword. With a fix, searches within 2000
     * m of it. Typing calls this on every keystroke, and each call replaces the current PoiSearch
     * object.
     */
    void searchPoi(String query) {
        destroyPoiSearch();
        BDLocation location = LocationHelper.getInstance().getLastLocation();
        if (location == null) {
            createPoiSearch();
            poiSearch.searchInCity((new PoiCitySearchOption())
                    .city("北京")
                    .keyword(query));
        } else {
            createPoiSearch();
            poiSearch.searchNearby((new PoiNearbySearchOption())
                    .keyword(query)
                    .radius(2000)
                    .location(new LatLng(location.getLatitude(), location.getLongitude())));
        }
    }

    private void requestLocation() {
        // When location services are off, a dialog offers two choices. Confirm opens settings
        // through MapLocationSettingsListener; cancel searches a default keyword through
        // MapDefaultCityListener.
        if (!DeviceUtil.isLocationEnabled(this)) {
            showConfirmCancelDialog("该功能需要开启位置信息是否开启",
                    new MapLocationSettingsListener(this),
                    new MapDefaultCityListener(this)
            );
            return;
        }
        // The progress dialog is dismissed later, by PoiResultTask or by onLocateFailure.
        showProgressDialog("定位中...");
        // The result arrives in onLocateSuccess or onLocateFailure, because this activity
        // registered with LocationHelper in onCreate.
        LocationHelper.getInstance().requestLocation();
    }

    private void createPoiSearch() {
        poiSearch = PoiSearch.newInstance();
        // With this activity as listener, every search result is delivered to onGetPoiResult.
        poiSearch.setOnGetPoiSearchResultListener(this);
    }

    /**
     * The field still refers to the destroyed object afterwards. Callers other than onDestroy
     * create a new one straight after.
     */
    private void destroyPoiSearch() {
        if (poiSearch != null) {
            poiSearch.destroy();
        }
    }

    @Override
    public void onLocateSuccess() {
        // The position comes from the helper's last fix, not from a callback argument.
        BDLocation location = LocationHelper.getInstance().getLastLocation();

        destroyPoiSearch();
        createPoiSearch();
        // After locating, the activity searches a fixed keyword within 1000 m, half the radius
        // that typed searches use.
        poiSearch.searchNearby((new PoiNearbySearchOption())
                .keyword("小区")
                .radius(1000)
                .location(new LatLng(location.getLatitude(), location.getLongitude())));
    }

    @Override
    public void onCityResolved(String city, String district, String street) {

    }

    @Override
    public void onLocateFailure() {
        // The dialog is dismissed here because no search has run yet. searchPoi then uses any
        // earlier fix, or else the city search.
        dismissProgressDialog();
        searchPoi("北京");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener stays registered for the whole life of the activity and is removed in
        // onDestroy.
        LocationHelper.getInstance().addListener(this);

        searchView = new SearchView(this);
        searchView.setOnQueryTextListener(this);

        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        // The 5 dp margins are converted to pixels for the custom action bar view.
        lp.topMargin = (int) ViewUtil.dpToPx(this, 5);
        lp.bottomMargin = (int) ViewUtil.dpToPx(this, 5);
        getSupportActionBar().setCustomView(searchView, lp);
        // Setting iconified to false opens the search field at once instead of showing only an
        // icon.
        searchView.setIconified(false);
        searchView.setOnCloseListener(new MapSearchCloseListener(this));

        setContentView(R.layout.activity_map);

        listView = (ListView) findViewById(R.id.search_list);
        listView.setOnItemClickListener(this);

        poiAdapter = new PoiAdapter(this);
        listView.setAdapter(poiAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationHelper.getInstance().removeListener(this);
        destroyPoiSearch();
    }

    // poi 搜索回调
    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult result) {

    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // Posts the update to the UI thread. The result may be null, and PoiResultTask handles
        // that case.
        runOnUiThread(new PoiResultTask(this, result));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A row tap returns extras "street" with the POI address and "address" with the POI name,
        // plus the coordinates.
        PoiInfo info = poiAdapter.getItem(position);
        Intent data = new Intent();
        data.putExtra("street", info.address);
        data.putExtra("address", info.name);
        data.putExtra("latitude", info.location.latitude);
        data.putExtra("longitude", info.location.longitude);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleSearchIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The accept menu item returns the checked row under different keys: "address" holds the
        // POI address and "building" holds the name.
        if (item.getItemId() == R.id.menu_accept) {
            int index = listView.getCheckedItemPosition();
            if (index == ListView.INVALID_POSITION) {
                // No row is checked: there is no place to hand back yet.
                return true;
            }
            PoiInfo info = poiAdapter.getItem(index);
            Intent data = new Intent();
            data.putExtra("address", info.address);
            data.putExtra("building", info.name);
            data.putExtra("latitude", info.location.latitude);
            data.putExtra("longitude", info.location.longitude);
            setResult(RESULT_OK, data);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Every change, including clearing the text, starts a new search.
        searchPoi(newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The submit is consumed and nothing else is done, since a search has already run on each
        // change.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is checked, and the request code is not. Any grant starts
        // locating, while a denial for 996 shows a tip.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestLocation();
            return;
        }
        switch (requestCode) {
            case 996:
                showPermissionTip("GPS权限，以正常定位当前位置");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only while the list is empty, so returning to a list that already has results does
        // not locate again. A true result from the permission check starts locating now; otherwise
        // onRequestPermissionsResult continues.
        if (poiAdapter.isEmpty() && PermissionHelper.requestPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION, 996)) {
            requestLocation();
        }
    }

}
