package com.baidu.location;

/**
 * Replacement of the Baidu location SDK's fix: type, position and place names.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private int locType;
    private double latitude;
    private double longitude;
    private String city;
    private String province;
    private String cityCode;

    public BDLocation() {
    }

    /**
     * Fields are set only here, and this constructor is package-private; unlike the SDK's
     * BDLocation, this stub has no public setters such as setLatitude or setLocType.
     */
    BDLocation(int locType, double latitude, double longitude, String city, String province, String cityCode) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.province = province;
        this.cityCode = cityCode;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getCityCode() {
        return cityCode;
    }
}
