/*
 * Maps ApiEndpoint ordinals to switch case numbers: HOME_COURSE gets 1 and every other endpoint
 * stays 0.
 */
package com.evvedor.candy.ui.activity.schedule;

import com.evvedor.candy.net.ApiEndpoint;

class HomeCourseSwitchMap {

    static final int[] ENDPOINT_CASES = new int[ApiEndpoint.values().length];

    static {
        try {
            ENDPOINT_CASES[ApiEndpoint.HOME_COURSE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
