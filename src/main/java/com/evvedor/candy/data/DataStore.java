/*
 * Process-wide key-value holder created lazily on the first getInstance call; getInstance and
 * clear both lock, so only one instance is ever made and clearing never overlaps another
 * synchronized call.
 */
package com.evvedor.candy.data;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory data of the signed-in session, dropped at logout (ChatHelper.reset).
 */
public class DataStore {
    private static DataStore instance;
    private final Map<String, Object> values = new HashMap<String, Object>();

    public static synchronized DataStore getInstance() {
        if (instance == null) {
            instance = new DataStore();
        }
        return instance;
    }

    public synchronized void clear() {
        values.clear();
    }
}
