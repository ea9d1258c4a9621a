/*
 * Callback for the request that UrlRouter sends for the "tryone" link. On success it opens the
 * course chooser with request code 980, whose result UrlRouter.onActivityResult handles; onError
 * does nothing, and both methods return false.
 */
package com.evvedor.candy.util;

import android.app.Activity;

import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.ui.activity.schedule.ChoiceCourseActivity;

final class ChooseCourseCallback implements ResultCallback {

    final Activity activity;

    ChooseCourseCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(ApiEndpoint api, int status, String string) {
        return false;
    }

    @Override
    public boolean onSuccess(ApiEndpoint api, Object data) {
        NavigationUtil.launchActivityForResult(activity, ChoiceCourseActivity.class,  null, 980);
        return false;
    }
}
