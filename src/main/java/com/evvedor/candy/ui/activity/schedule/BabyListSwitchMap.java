/*
 * Lookup table from ApiEndpoint ordinal to a small case number, letting a switch over endpoints
 * branch on plain ints.
 */
package com.evvedor.candy.ui.activity.schedule;

import com.evvedor.candy.net.ApiEndpoint;

/**
 * BABY_LIST maps to case 1. Every other ordinal stays 0.
 */
class BabyListSwitchMap {

    static final int[] ENDPOINT_CASES = new int[ApiEndpoint.values().length];

    static {
        try {
            // The catch lets the class load even if ApiEndpoint has no BABY_LIST at run time,
            // leaving every entry 0.
            ENDPOINT_CASES[ApiEndpoint.BABY_LIST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
