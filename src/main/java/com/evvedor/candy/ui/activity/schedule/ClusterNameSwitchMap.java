package com.evvedor.candy.ui.activity.schedule;

import com.evvedor.candy.net.ApiEndpoint;

/**
 * CLUSTER_NAME maps to case 1. Every other ordinal stays 0.
 */
class ClusterNameSwitchMap {

    static final int[] $SwitchMap$com$evvedor$candy$net$ApiEndpoint = new int[ApiEndpoint.values().length];

    static {
        try {
            $SwitchMap$com$evvedor$candy$net$ApiEndpoint[ApiEndpoint.CLUSTER_NAME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
