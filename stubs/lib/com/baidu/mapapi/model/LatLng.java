package com.baidu.mapapi.model;

/**
 * Replacement of the Baidu map SDK's point (degrees).
 */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
