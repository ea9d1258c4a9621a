package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the Baidu location client: no location service or device is used. Each
 * {@link #requestLocation()} on a started client delivers one fix to the registered listeners on
 * the main thread (requests made before it arrives share it). The place comes from the system
 * property {@code candy.location}, "lat,lng,city,province" (optionally ",cityCode"), default
 * {@link #DEFAULT_LOCATION} (Beijing); the value "fail" delivers a failed fix (type
 * {@link BDLocation#TypeServerError}).
 */
public class LocationClient {
    public static final String DEFAULT_LOCATION = "39.915,116.404,北京市,北京市,131";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;
    private boolean pending;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        // Only sets the flag, so no fix arrives until requestLocation is called; the SDK's start
        // already begins locating.
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Asks for one fix; returns 0 when the request is taken, 6 when the client is not started or
     * a fix is already on its way (requests made together get one fix, as the SDK's do).
     */
    public int requestLocation() {
        // Both cases answer 6 here, while the SDK answers 1 for a client that is not started and
        // keeps 6 for requests made too close together.
        if (!started || pending) return 6;
        final BDLocation location = readLocation(System.getProperty("candy.location", DEFAULT_LOCATION));
        pending = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                pending = false;
                if (!started) return;
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
        return 0;
    }

    static BDLocation readLocation(String value) {
        String[] parts = value.split(",");
        try {
            return new BDLocation(BDLocation.TypeNetWorkLocation, Double.parseDouble(parts[0].trim()),
                    Double.parseDouble(parts[1].trim()), parts.length > 2 ? parts[2].trim() : null,
                    parts.length > 3 ? parts[3].trim() : null, parts.length > 4 ? parts[4].trim() : null);
        } catch (RuntimeException e) {
            return new BDLocation(BDLocation.TypeServerError, 4.9E-324, 4.9E-324, null, null, null);
        }
    }
}
