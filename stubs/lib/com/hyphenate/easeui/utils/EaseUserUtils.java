package com.hyphenate.easeui.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

/**
 * Replaces EaseUI's EaseUserUtils: user lookups and avatar / nick display through the app's
 * {@link EaseUI.EaseUserProfileProvider}.
 */
public class EaseUserUtils {

    public static EaseUser getUserInfo(String username) {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        return provider == null || username == null ? null : provider.getUser(username);
    }

    public static void setUserAvatar(Context context, String username, ImageView imageView) {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        // Without a provider, the default avatar and the raw user name are shown.
        if (provider != null) {
            provider.setUserAvatar(context, username, imageView);
        } else if (imageView != null) {
            imageView.setImageResource(R.drawable.ease_default_avatar);
        }
    }

    public static void setUserNick(String username, TextView textView) {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        if (provider != null) {
            provider.setUserNick(username, textView);
        } else if (textView != null) {
            textView.setText(username);
        }
    }
}
