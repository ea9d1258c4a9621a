package cn.sharesdk.framework.utils;

import android.content.Context;

/**
 * Replacement of the share SDK's resource lookup by name.
 */
public class ShareSDKR {
    private ShareSDKR() {
    }

    /**
     * The id of the app's string resource with this name, or 0 if there is none.
     */
    public static int getStringRes(Context context, String name) {
        if (context == null || name == null) return 0;
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
