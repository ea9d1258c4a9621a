/*
 * Row holder that PermissionMemberAdapter fills when it inflates a row, keeps as the row's tag,
 * and reads back when the row is reused.
 */
package com.evvedor.candy.ui.activity.classes;

import android.widget.ImageView;
import android.widget.TextView;

public class MemberViewHolder {

    final PermissionMemberAdapter adapter;

    protected MemberViewHolder(PermissionMemberAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 成员头像
     */
    ImageView avatarView;
    /**
     * 成员昵称
     */
    TextView nameView;
}
