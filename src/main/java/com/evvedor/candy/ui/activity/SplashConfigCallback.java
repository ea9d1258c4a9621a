/*
 * Saves server configuration during the splash: on success the response is parsed into a Config,
 * and its call, token time and fund description are written to the UserPrefs singleton. Errors
 * change nothing, and both paths return false.
 */
package com.evvedor.candy.ui.activity;

import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.Config;
import com.evvedor.candy.util.ResponseParser;
import com.evvedor.candy.util.UserPrefs;

class SplashConfigCallback implements ResultCallback {

    final SplashActivity activity;

    SplashConfigCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, int errorCode, String message) {
        return false;
    }

    @Override
    public boolean onSuccess(ApiEndpoint endpoint, Object data) {
        Config config = ResponseParser.parseModel(data, Config.class);
        UserPrefs.getInstance().setCall(config.getCall());
        UserPrefs.getInstance().setTokenTime(config.getTime());
        UserPrefs.getInstance().setFundDesc(config.getFund_desc());
        return false;
    }
}
