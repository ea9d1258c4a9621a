/*
 * Caches the avatar, name, sex label and community views of a member card and attaches one
 * MemberClickListener to the row when the holder is created, so the click position is read at
 * click time rather than fixed at bind.
 */
package com.evvedor.candy.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvedor.candy.R;

public class MemberViewHolder extends RecyclerView.ViewHolder {

    ImageView avatar;
    TextView nameText;
    TextView sexLabel;
    TextView communityText;
    final MemberListAdapter adapter;

    public MemberViewHolder(MemberListAdapter memberListAdapter, View v) {
        super(v);
        adapter = memberListAdapter;
        v.setOnClickListener(new MemberClickListener(this, memberListAdapter));

        avatar = (ImageView) v.findViewById(R.id.avatar);
        nameText = (TextView) v.findViewById(R.id.name);
        sexLabel = (TextView) v.findViewById(R.id.sex_label);
        communityText = (TextView) v.findViewById(R.id.community);
    }
}
