/*
 * Runtime-permission check that requests the permission when it is missing.
 */
package com.evvedor.candy.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Helper class for check and request Android permission.
 */
public class PermissionHelper {
    /**
     * Returns true when the permission is already held or the device is older than M, where
     * permissions are granted at install. Otherwise it starts the system request and returns
     * false, and the answer arrives in the activity's onRequestPermissionsResult with requestCode.
     */
    public static boolean requestPermission(Activity context, String permission, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(permission)
                    != PackageManager.PERMISSION_GRANTED) {

                context.requestPermissions(
                        new String[]{permission},
                        requestCode);

                return false;
            }
        }
        return true;
    }
}
