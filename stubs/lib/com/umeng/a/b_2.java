package com.umeng.a;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * STAND-IN for the analytics SDK's agent (kept under the name the app uses): there is no analytics
 * service. Errors and events are written to the log only.
 */
public class b_2 {
    private static final String TAG = "Analytics";

    private b_2() {
    }

    /**
     * Reports a caught error.
     */
    public static void a(Context context, Throwable error) {
        Log.w(TAG, "error report", error);
    }

    /**
     * Reports an event with its attributes and value.
     */
    public static void a(Context context, String eventId, Map<String, String> attributes, int value) {
        Log.i(TAG, "event " + eventId + " " + attributes + " " + value);
    }
}
