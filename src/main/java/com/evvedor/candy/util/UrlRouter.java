package com.evvedor.candy.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.evvedor.candy.chat.ChatHelper;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.ui.activity.login.LoginActivity;
import com.evvedor.candy.ui.activity.pay.RechargeActivity;
import com.evvedor.candy.ui.activity.schedule.BookCourseActivity;
import com.evvedor.candy.ui.activity.schedule.ChoiceBabyActivity;
import com.evvedor.candy.ui.activity.schedule.ChoiceCourseActivity;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Routes "candy://" URLs to the matching screens.
 */
public class UrlRouter {
    public static boolean route(Activity activity, String url) {
        try {
            // A string that URL cannot parse ends in the catch below and returns false.
            URL uri = new URL(url);
            Log.d("Router", uri.getProtocol());

            //only can handle candy scheme
            if (!uri.getProtocol().equals("candy")) {
                return false;
            }


            // Hosts that match no case fall out of the switch and return false, so the caller can
            // handle the link itself.
            switch (uri.getHost()) {
                case "one2one":

                    // Each host checks login first. A logged-out user is sent to LoginActivity,
                    // the link still counts as handled, and nothing resumes it after login.
                    if (!ChatHelper.getInstance().isLoggedIn()) {
                        NavigationUtil.launchActivity(activity, LoginActivity.class, null);
                    } else {
                        Bundle bundle = new Bundle();
                        // type 1 travels in the child chooser's extras and comes back through
                        // onActivityResult to the booking screen.
                        bundle.putInt("type",  1);
                        NavigationUtil.launchActivityForResult(activity, ChoiceBabyActivity.class, bundle, 982);
                    }
                    return true;

                case "book":
                    if (!ChatHelper.getInstance().isLoggedIn()) {
                        NavigationUtil.launchActivity(activity, LoginActivity.class, null);
                    } else {
                        // No extras are passed, so this path reaches the booking screen with type
                        // 0.
                        NavigationUtil.launchActivityForResult(activity, ChoiceCourseActivity.class, null, 981);
                    }
                    return true;

                case "tryone":
                    if (!ChatHelper.getInstance().isLoggedIn()) {
                        NavigationUtil.launchActivity(activity, LoginActivity.class, null);
                    } else {
                        //trial class
                        ApiEndpoint.BOOK_TY.execute(null, activity, new ChooseCourseCallback(activity)).execute();
                    }
                    return true;

                case "recharge":
                    if (!ChatHelper.getInstance().isLoggedIn()) {
                        NavigationUtil.launchActivity(activity, LoginActivity.class, null);
                    } else {
                        NavigationUtil.launchActivity(activity, RechargeActivity.class, null);
                    }
                    return true;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Goes on from a chooser that route opened (request 982, 981 or 980). The choosers hand back
     * the extras they were given with their choice, so a chosen course asks for the child, a
     * chosen child for the course, and with both the booking screen opens (type 1 for one2one,
     * as the child chooser was given, else 0).
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Cancelled choosers, missing data and other request codes are ignored.
        if (resultCode != Activity.RESULT_OK || data == null || requestCode < 980 || requestCode > 982) {
            return;
        }
        Bundle choice = data.getExtras();
        // For example, on the book path the course chooser returns course_id with no child_id, so
        // the child chooser opens with 982. When it returns both ids, the booking screen opens
        // with type 0.
        if (choice.getString("child_id") == null) {
            NavigationUtil.launchActivityForResult(activity, ChoiceBabyActivity.class, choice, 982);
        } else if (choice.getString("course_id") == null) {
            NavigationUtil.launchActivityForResult(activity, ChoiceCourseActivity.class, choice, 981);
        } else {
            // This makes type always present, defaulting to 0 when no chooser was given one, and
            // cluster_name is set to an empty string for the booking screen.
            choice.putInt("type", choice.getInt("type", 0));
            choice.putString("cluster_name", "");
            NavigationUtil.launchActivity(activity, BookCourseActivity.class, choice);
        }
    }
}
