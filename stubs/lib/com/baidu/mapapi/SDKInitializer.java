package com.baidu.mapapi;

import android.content.Context;

/**
 * STAND-IN for the Baidu map SDK's start-up: there is no map service to register with; the search
 * replacement ({@code com.baidu.mapapi.search.poi.PoiSearch}) needs no set-up.
 */
public class SDKInitializer {
    private SDKInitializer() {
    }

    public static void initialize(Context context) {
    }
}
