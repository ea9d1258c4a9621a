package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Replacement of the Baidu map SDK's place search. It searches the small list in {@link Places}:
 * a place matches a keyword found in its name or address; a city search keeps the places of that
 * city ("市" ignored), a nearby search those within the radius, nearest first. The result goes to
 * the listener on the main thread, as the SDK's does.
 */
public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        String city = option.city == null ? "" : option.city.replace("市", "");
        List<PoiInfo> found = new ArrayList<>();
        // Every match is delivered in one result, while the SDK pages its results, ten to a page
        // unless the option sets another size.
        for (String[] place : Places.LIST) {
            if (place[2].equals(city) && matches(place, option.keyword)) {
                found.add(toInfo(place));
            }
        }
        deliver(found);
        return true;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        final LatLng centre = option.location;
        List<PoiInfo> found = new ArrayList<>();
        if (centre != null) {
            for (String[] place : Places.LIST) {
                PoiInfo info = toInfo(place);
                if (matches(place, option.keyword) && distance(centre, info.location) <= option.radius) {
                    found.add(info);
                }
            }
            Collections.sort(found, new Comparator<PoiInfo>() {
                @Override
                public int compare(PoiInfo a, PoiInfo b) {
                    return Double.compare(distance(centre, a.location), distance(centre, b.location));
                }
            });
        }
        deliver(found);
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private void deliver(final List<PoiInfo> found) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(new PoiResult(found));
                }
            }
        });
    }

    private static boolean matches(String[] place, String keyword) {
        return keyword == null || keyword.isEmpty() || place[0].contains(keyword) || place[1].contains(keyword);
    }

    private static PoiInfo toInfo(String[] place) {
        PoiInfo info = new PoiInfo();
        info.name = place[0];
        info.address = place[1];
        info.city = place[2];
        info.location = new LatLng(Double.parseDouble(place[3]), Double.parseDouble(place[4]));
        return info;
    }

    /**
     * Great-circle distance in metres.
     */
    static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
