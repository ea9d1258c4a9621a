/*
 * Process-wide singleton that wraps the Baidu location client. start creates and configures one
 * client and requests a fix, and onReceiveLocation turns each fix into callbacks to the registered
 * LocationCallback listeners. Fixes of a successful type are kept as lastLocation, which getCity
 * reads; until the first such fix, getCity falls back to the city stored in preferences. release
 * stops the client, drops all listeners and clears the singleton, so the next getInstance builds a
 * fresh helper that needs start again.
 */
package com.evvedor.candy.receiver;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evvedor.candy.ui.CandiesApplication;
import com.evvedor.candy.util.UserPrefs;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocationHelper implements BDLocationListener {

    private static LocationHelper instance;
    private LocationClient client = null;
    private BDLocation lastLocation;
    /**
     * Listeners are notified in the order they registered. Duplicates are kept, so a callback
     * added twice gets every event twice, and remove drops only one copy.
     */
    private Vector<LocationCallback> listeners = new Vector<>();
    private String tag = getClass().getSimpleName();

    private LocationHelper() {
    }

    public static synchronized LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    /**
     * Keeps everything before the last 市 or 省, because the leading group is greedy. For example,
     * "广州市" becomes "广州". Null, empty or unmatched input comes back unchanged, and so does a lone
     * "市", since at least one character must come before the suffix.
     */
    private static String trimRegionSuffix(String city) {
        if (!TextUtils.isEmpty(city)) {
            Pattern pattern = Pattern.compile("(.+)(?:市|省)");
            Matcher matcher = pattern.matcher(city);
            if (matcher.find()) {
                city = matcher.group(1);
            }
        }
        return city;
    }

    private void notifyLocated(String city, String province, String cityCode) {
        for (LocationCallback l : listeners) {
            l.onCityResolved(city, province, cityCode);
        }
    }

    /**
     * Static, so it works without a live instance. stop() discards the client only if the client
     * had started, but the singleton field is cleared either way.
     */
    public static void release() {
        if (instance != null) {
            instance.stop();
            instance.listeners.clear();
        }
        instance = null;
    }

    private void notifyLocateSuccess() {
        for (LocationCallback l : listeners) {
            l.onLocateSuccess();
        }
    }

    private void notifyLocateFailure() {
        for (LocationCallback l : listeners) {
            l.onLocateFailure();
        }
    }

    public void addListener(LocationCallback l) {
        this.listeners.add(l);
    }

    public void removeListener(LocationCallback l) {
        this.listeners.remove(l);
    }

    /**
     * Runs only while client is null, so repeated calls never register this listener twice. The
     * first fix is requested right after the client starts.
     */
    public void start() {
        if (client == null) {
            client = new LocationClient(CandiesApplication.getInstance());
            client.registerLocationListener(this);
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setOpenGps(true);
            option.setCoorType("bd09ll");
            option.setScanSpan(0);
            option.setAddrType("all");
            client.setLocOption(option);
            client.start();
            client.requestLocation();
        }
    }

    /**
     * When the client exists but was never started, it is left in place, so a later start() reuses
     * it instead of building a new one.
     */
    public void stop() {
        if (client != null) {
            if (client.isStarted()) {
                client.stop();
                client = null;
            }
        }
    }

    /**
     * When the client is null, start() creates it first, and then the explicit request follows.
     * Any exception from the client is printed and swallowed, so callers get no failure signal
     * other than the listener callbacks.
     */
    public void requestLocation() {
        try {
            if (client == null) {
                start();
            }
            client.requestLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BDLocation getLastLocation() {
        return lastLocation;
    }

    /**
     * The city of the last fix without its 市 suffix; the default city before the first fix.
     */
    public String getCity() {
        return lastLocation == null ? UserPrefs.getInstance().getCity() : trimRegionSuffix(lastLocation.getCity());
    }

    /**
     * Only the GPS, network, offline and cache fix types count as success. Any other type, or a
     * null fix, only notifies failure and leaves lastLocation unchanged.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null) {
            switch (location.getLocType()) {
                case BDLocation.TypeGpsLocation:
                case BDLocation.TypeNetWorkLocation:
                case BDLocation.TypeOffLineLocation:
                case BDLocation.TypeCacheLocation:
                    String city = trimRegionSuffix(location.getCity());
                    String province = trimRegionSuffix(location.getProvince());
                    // City callbacks need both names to be non-empty after trimming. A fix without
                    // them still counts as success and is still stored.
                    if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(province)) {
                        notifyLocated(city, province, location.getCityCode());
                    }
                    // Stored before listeners are notified, so a listener that calls getCity or
                    // getLastLocation inside onLocateSuccess sees this fix.
                    lastLocation = location;
                    notifyLocateSuccess();
                    break;
                default:
                    notifyLocateFailure();
                    break;
            }
        } else {
            notifyLocateFailure();
        }
    }
}
