package com.baidu.mapapi.search.poi;

/**
 * Replacement of the Baidu map SDK's indoor result; the replacement search gives none.
 */
public class PoiIndoorResult {
}
