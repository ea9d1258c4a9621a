package com.baidu.mapapi.search.poi;

/**
 * Replacement of the Baidu map SDK's search listener.
 */
public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    /**
     * Indoor results are never produced by the replacement search.
     */
    default void onGetPoiIndoorResult(PoiIndoorResult result) {
    }
}
