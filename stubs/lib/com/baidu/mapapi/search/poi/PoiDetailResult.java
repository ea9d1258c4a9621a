package com.baidu.mapapi.search.poi;

/**
 * Replacement of the Baidu map SDK's place detail result; the replacement search gives none.
 */
public class PoiDetailResult {
}
