/*
 * Supplies group avatars and names to EaseUI from ChatHelper's cached groups. A group that is
 * unknown or not yet loaded gets the default group drawable, and its raw id is shown as its name.
 */
package com.evvedor.candy.chat;

import android.widget.ImageView;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ImageLoader;
import com.evvedor.candy.net.model.NearClass;
import com.hyphenate.easeui.controller.EaseUI.EaseGroupProvider;

class GroupProvider implements EaseGroupProvider {
    final ChatHelper helper;

    GroupProvider(ChatHelper chatHelper) {
        this.helper = chatHelper;
    }

    @Override
    public void setAvatar(String groupId, ImageView imageView) {
        NearClass group = helper.getGroup(groupId);
        if (group != null) {

            ImageLoader.getInstance().loadCircleImage(group.getImage_url(), imageView);

        } else {
            imageView.setImageResource(R.drawable.ic_group_header);
        }

    }

    @Override
    public void setName(String groupId, TextView textView) {
        NearClass group = helper.getGroup(groupId);
        // Falls back to the id itself, for example showing "g42" until the group list has loaded.
        textView.setText(group != null ? group.getName() : groupId);

    }
}
