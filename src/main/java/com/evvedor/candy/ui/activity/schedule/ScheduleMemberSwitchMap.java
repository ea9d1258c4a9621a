package com.evvedor.candy.ui.activity.schedule;

import com.evvedor.candy.net.ApiEndpoint;

/**
 * SCHEDULE_MEMBER maps to 1 and MONITOR_LEAVE_BACK to 2. Other ordinals stay 0.
 */
class ScheduleMemberSwitchMap {

    static final int[] $SwitchMap$com$evvedor$candy$net$ApiEndpoint = new int[ApiEndpoint.values().length];

    static {
        try {
            $SwitchMap$com$evvedor$candy$net$ApiEndpoint[ApiEndpoint.SCHEDULE_MEMBER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$evvedor$candy$net$ApiEndpoint[ApiEndpoint.MONITOR_LEAVE_BACK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
