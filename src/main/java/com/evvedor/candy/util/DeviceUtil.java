/*
 * Static device helpers: opening location settings, placing a call once the CALL_PHONE permission
 * is in hand, checking location providers, encoding bitmaps as PNG and testing whether a
 * permission is granted.
 */
package com.evvedor.candy.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;

import java.io.ByteArrayOutputStream;

public class DeviceUtil {

    public static void openLocationSettings(Activity context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Request code 0 is fixed, so the caller's onActivityResult sees 0 when the user returns
        // from settings.
        context.startActivityForResult(intent, 0);
    }

    public static void callPhone(Context context, String phoneNumber) {
        // The call goes ahead when PermissionHelper.requestPermission reports true or the
        // permission is already granted; otherwise it returns without dialing. The context must be
        // an Activity because of the cast.
        if (!PermissionHelper.requestPermission(((Activity) context), Manifest.permission.CALL_PHONE, 100) && !hasPermission(context, Manifest.permission.CALL_PHONE)) {
            return;
        }
        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
    }

    public static final boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Location counts as on if either the GPS or the network provider is enabled.
        boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gpsProvider || networkProvider) {
            return true;
        }
        return false;
    }

    /**
     * Create a byte array representation of the passed in bitmap in png format
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
