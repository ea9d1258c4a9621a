package com.baidu.mapapi.search.poi;

/**
 * Replacement of the Baidu map SDK's search-in-city options.
 */
public class PoiCitySearchOption {
    String city;
    String keyword;

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }
}
