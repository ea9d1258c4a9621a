/*
 * Gives EaseUI its user data through ChatHelper.getUser. Avatars load as circle images from the
 * user's avatar, and unknown users get the default avatar. A nick falls back to the username when
 * the user or the nick is missing. A null view is ignored, and the blacklist is always empty.
 */
package com.evvedor.candy.chat;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ImageLoader;
import com.hyphenate.easeui.controller.EaseUI.EaseUserProfileProvider;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.Collection;

class UserProfileProvider implements EaseUserProfileProvider {
    final ChatHelper helper;

    UserProfileProvider(ChatHelper chatHelper) {
        this.helper = chatHelper;
    }

    @Override
    public Collection<String> getBlackList() {
        // A new empty list on each call, so no user is ever treated as blocked.
        return new ArrayList<String>();
    }

    @Override
    public EaseUser getUser(String username) {
        return helper.getUser(username);
    }

    @Override
    public void setUserAvatar(Context context, String username, ImageView imageView) {
        if (imageView != null) {
            EaseUser user = helper.getUser(username);
            if (user != null) {
                // The stored avatar is passed as is; for a group sender saved without an
                // image_url, it is the empty string.
                ImageLoader.getInstance().loadCircleImage(user.getAvatar(), imageView);
            } else {
                imageView.setImageResource(R.drawable.ease_default_avatar);
            }
        }
    }

    @Override
    public void setUserNick(String username, TextView textView) {
        if (textView != null) {
            EaseUser user = helper.getUser(username);
            // For example, an unknown "u7", or one whose nick is null, is shown as "u7".
            if (user != null && user.getNick() != null) {
                textView.setText(user.getNick());
            } else {
                textView.setText(username);
            }
        }
    }
}
