/*
 * Static helpers for starting Activities from an Activity, Context or Fragment with an optional
 * Bundle of extras, routing URLs and running fragment transactions. openUrl tries UrlRouter first
 * and falls back to the login screen or WebViewActivity only when the router declines. Every
 * fragment transaction is committed with commitAllowingStateLoss, and a non-null tag also pushes
 * it onto the back stack.
 */
package com.evvedor.candy.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.evvedor.candy.chat.ChatHelper;
import com.evvedor.candy.ui.activity.login.LoginActivity;
import com.evvedor.candy.ui.activity.util.WebViewActivity;

/**
 * Utility for launching Activities.
 */
public class NavigationUtil {


    public static void launchActivityForResult(Activity activity,
                                               Class<? extends Activity> cls, Bundle data, int requestCode) {
        Intent intent = new Intent(activity, cls);
        // A null Bundle means the Intent carries no extras.
        if (null != data) {
            intent.putExtras(data);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launchActivity(final Context activity,
                                      final Class<? extends Activity> cls, final Bundle arguments) {
        Intent launch = new Intent(activity, cls);
        if (arguments != null)
            launch.putExtras(arguments);
        activity.startActivity(launch);
    }

    public static void openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The context is cast to Activity, so callers must pass one; when UrlRouter handles the
        // URL nothing more happens here.
        if (!UrlRouter.route(((Activity) context), url)) {
            // A share-info URL opened by a user who is not logged in goes to LoginActivity instead
            // of the page.
            if (url.endsWith("/recommend/share_info") && !ChatHelper.getInstance().isLoggedIn()) {
                launchActivity(context, LoginActivity.class, null);
                return;
            }

            Bundle bundle = new Bundle();
            // The address travels under the extra key url.
            bundle.putString("url", url);
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    public static void launchFragmentActivity(Fragment fragment,
                                              Class<? extends Activity> cls, Bundle data) {
        Intent intent = new Intent(fragment.getActivity(), cls);
        if (null != data) {
            intent.putExtras(data);
        }
        // The request code is always 10, so the fragment's onActivityResult sees 10 for every
        // launch made through this method.
        fragment.startActivityForResult(intent, 10); // request code
    }

    /**
     * 打开一个Activity,允许设定requestCode
     *
     * @param fragment    打开新activity的Fragment
     * @param cls         打开的新的Activity
     * @param data        打开的时候描入的数据
     * @param requestCode requestCode
     */
    public static void launchFragmentActivityForResult(Fragment fragment,
                                                       Class<? extends Activity> cls, Bundle data, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), cls);
        if (null != data) {
            intent.putExtras(data);
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void replaceFragment(FragmentManager fragmentManager,
                                       int resId, Fragment fragment, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(resId, fragment, tag); // fragments with same tag
        // will assume as same
        // fragment
        if (null != tag) {
            // The back stack entry is named by the tag, so Back undoes this change; with a null
            // tag it stays.
            transaction.addToBackStack(tag);
        }
        // commitAllowingStateLoss permits committing after onSaveInstanceState, at the cost that
        // the change may be lost when the Activity state is restored.
        transaction.commitAllowingStateLoss();
    }

    public static void showFragment(FragmentManager fragmentManager,
                                    Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Only shows a fragment that is already added and hidden; it adds nothing.
        transaction.show(fragment);

        transaction.commitAllowingStateLoss();
    }

    public static void replaceFragmentInTab(FragmentManager fragmentManager,
                                            Fragment fragment, String tag) {
        // Targets the standard tabcontent container of a tab host.
        replaceFragment(fragmentManager, android.R.id.tabcontent, fragment, tag);
    }

    public static void addFragment(FragmentManager fragmentManager,
                                   int resid, Fragment fragment, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.add(resid, fragment, tag); // fragments with same tag will
        // assume as same fragment
        if (null != tag) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

}
