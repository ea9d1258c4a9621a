/*
 * Picks the directory used for cached files, external or internal.
 */
package com.evvedor.candy.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its cached files.
 */
public class StorageUtil {

    private StorageUtil() {
    }

    /**
     * The app's cache directory: the external one when preferExternal is set and external storage
     * is mounted, otherwise the internal one.
     */
    public static File getStorageDirectory(Context context, boolean preferExternal) {
        File dir = null;
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        // getExternalCacheDir can return null even when storage reports mounted, so this check
        // covers that too; with preferExternal false the internal cache is always used.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir;
    }
}
