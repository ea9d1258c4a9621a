/*
 * Maps ApiEndpoint ordinals to switch case numbers: SCHEDULE_MEMBER gets 1, MONITOR_LEAVE_BACK
 * gets 2, and every other endpoint stays 0.
 */
package com.evvedor.candy.ui.activity.schedule;

import com.evvedor.candy.net.ApiEndpoint;

class ScheduleMemberSwitchMap {

    static final int[] ENDPOINT_CASES = new int[ApiEndpoint.values().length];

    static {
        try {
            ENDPOINT_CASES[ApiEndpoint.SCHEDULE_MEMBER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ENDPOINT_CASES[ApiEndpoint.MONITOR_LEAVE_BACK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
