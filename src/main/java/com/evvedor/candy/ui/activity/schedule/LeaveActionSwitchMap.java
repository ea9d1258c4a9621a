/*
 * Maps ApiEndpoint ordinals to switch case numbers 1 to 6 for the member-loading and leave
 * endpoints, and leaves any unlisted endpoint at 0.
 */
package com.evvedor.candy.ui.activity.schedule;

import com.evvedor.candy.net.ApiEndpoint;

class LeaveActionSwitchMap {

    static final int[] ENDPOINT_CASES = new int[ApiEndpoint.values().length];

    static {
        // Each entry has its own try, so a NoSuchFieldError for one constant leaves only that slot
        // at 0. ScheduleMemberSwitchMap gives SCHEDULE_MEMBER and MONITOR_LEAVE_BACK other
        // numbers, so each table fits only its own switch.
        try {
            ENDPOINT_CASES[ApiEndpoint.SCHEDULE_MEMBER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ENDPOINT_CASES[ApiEndpoint.COURSE_WITHDRAW.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ENDPOINT_CASES[ApiEndpoint.COURSE_LEAVE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ENDPOINT_CASES[ApiEndpoint.COURSE_MONITOR_LEAVE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ENDPOINT_CASES[ApiEndpoint.MONITOR_LEAVE_BACK.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ENDPOINT_CASES[ApiEndpoint.COURSE_LEAVE_BACK.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
