package com.evvedor.candy.ui.activity.schedule;

import com.evvedor.candy.net.ApiEndpoint;

/**
 * HOME_COURSE maps to case 1. Every other ordinal stays 0.
 */
class HomeCourseSwitchMap {

    static final int[] $SwitchMap$com$evvedor$candy$net$ApiEndpoint = new int[ApiEndpoint.values().length];

    static {
        try {
            $SwitchMap$com$evvedor$candy$net$ApiEndpoint[ApiEndpoint.HOME_COURSE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
