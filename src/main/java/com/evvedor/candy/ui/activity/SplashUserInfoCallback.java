/*
 * Saves the user profile fetched during the splash. On success the response is parsed into a
 * UserInfo and stored through UserPrefs.setUserInfo, with the activity as context. An error stores
 * nothing and returns true, while success returns false.
 */
package com.evvedor.candy.ui.activity;

import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.UserInfo;
import com.evvedor.candy.util.ResponseParser;
import com.evvedor.candy.util.UserPrefs;

class SplashUserInfoCallback implements ResultCallback {

    final SplashActivity activity;

    SplashUserInfoCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, int errorCode, String message) {
        return true;
    }

    @Override
    public boolean onSuccess(ApiEndpoint endpoint, Object data) {
        UserInfo userInfo = ResponseParser.parseModel(data, UserInfo.class);
        UserPrefs.setUserInfo(activity, userInfo);
        return false;
    }
}
