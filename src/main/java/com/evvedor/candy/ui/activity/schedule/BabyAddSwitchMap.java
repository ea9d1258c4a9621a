package com.evvedor.candy.ui.activity.schedule;

import com.evvedor.candy.net.ApiEndpoint;

/**
 * BABY_ADD maps to case 1. Every other ordinal stays 0.
 */
class BabyAddSwitchMap {

    static final int[] $SwitchMap$com$evvedor$candy$net$ApiEndpoint = new int[ApiEndpoint.values().length];

    static {
        try {
            $SwitchMap$com$evvedor$candy$net$ApiEndpoint[ApiEndpoint.BABY_ADD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
