/*
 * Maps ApiEndpoint ordinals to switch case numbers for four course endpoints, from COURSE_BOOK as
 * 1 to COURSE_COUPON as 4, and leaves every other slot at 0.
 */
package com.evvedor.candy.ui.activity.schedule;

import com.evvedor.candy.net.ApiEndpoint;

class CourseActionSwitchMap {

    static final int[] ENDPOINT_CASES = new int[ApiEndpoint.values().length];

    static {
        try {
            ENDPOINT_CASES[ApiEndpoint.COURSE_BOOK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ENDPOINT_CASES[ApiEndpoint.COURSE_PRICE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ENDPOINT_CASES[ApiEndpoint.COURSE_INTRO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ENDPOINT_CASES[ApiEndpoint.COURSE_COUPON.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
