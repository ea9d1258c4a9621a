package com.evvedor.candy.ui.activity.schedule;

import com.evvedor.candy.net.ApiEndpoint;

/**
 * BABY_ADD maps to case 1. Every other ordinal stays 0.
 */
class BabyAddSwitchMap {

    static final int[] ENDPOINT_CASES = new int[ApiEndpoint.values().length];

    static {
        try {
            ENDPOINT_CASES[ApiEndpoint.BABY_ADD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
