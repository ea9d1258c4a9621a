/*
 * Applies a POI search result to MapActivity's list on the UI thread. The list is cleared first,
 * so a null result leaves it empty, and the progress dialog is dismissed in both cases.
 */
package com.evvedor.candy.ui.activity;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.List;

class PoiResultTask implements Runnable {

    PoiResultTask(MapActivity activity, PoiResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        activity.poiAdapter.clear();
        if (result != null) {
            List<PoiInfo> poiInfos = result.getAllPoi();
            activity.poiAdapter.addAll(poiInfos);
        }
        activity.dismissProgressDialog();
    }

    final MapActivity activity;
    final PoiResult result;
}
