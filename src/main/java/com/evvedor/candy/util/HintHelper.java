/*
 * Reads the app's own PackageInfo and turns it into a version code or a formatted version string.
 */
package com.evvedor.candy.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evvedor.candy.R;

/**
 * The installed version of the app: its code (sent with the update check) and the version text
 * shown on the about screen.
 */
public class HintHelper {

    private HintHelper() {
    }

    /**
     * Flags 0 asks for no extra data; a NameNotFoundException gives null, which both callers
     * handle.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Falls back to 0 when the package info is missing.
        return info == null ? 0 : info.versionCode;
    }

    public static CharSequence getHint(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Formats R.string.Current_version with the version name, or with an empty string when the
        // info is missing.
        return context.getString(R.string.Current_version, info == null ? "" : info.versionName);
    }
}
