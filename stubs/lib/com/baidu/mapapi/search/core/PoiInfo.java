package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * Replacement of the Baidu map SDK's place: name, address, city and point.
 */
public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public LatLng location;
}
