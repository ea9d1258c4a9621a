package cn.sharesdk.framework;

import android.content.Context;

/**
 * STAND-IN for the share SDK's entry point: there is no share service; {@code OnekeyShare} shows
 * the content itself.
 */
public class ShareSDK {
    private ShareSDK() {
    }

    /**
     * The body is empty here, whereas the share SDK sets itself up for the app on this call.
     */
    public static void initSDK(Context context) {
    }

    /**
     * Statistics event of the SDK's demo; nothing is recorded.
     */
    public static void logDemoEvent(int event, Platform platform) {
    }
}
