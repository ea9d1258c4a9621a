/*
 * Binds pickable children into rows inflated from R.layout.item_near_member, loading each avatar
 * as a circle through ImageLoader. Its items come from the FilterableAdapter it extends.
 */
package com.evvedor.candy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ImageLoader;
import com.evvedor.candy.net.model.Member;

/**
 * Children that can be picked as class members: circle avatar, name and community.
 */
public class SelectedMemberAdapter extends FilterableAdapter<Member> {

    public SelectedMemberAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is given. Every bound field is reset below,
        // so a reused row shows only the current member.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_near_member, parent, false);
        }
        Member member = getItem(position);
        ImageLoader.getInstance().loadCircleImage(member.getImage(), (ImageView) convertView.findViewById(R.id.avatar));
        ((TextView) convertView.findViewById(R.id.name)).setText(member.getName());
        ((TextView) convertView.findViewById(R.id.community)).setText(member.getCommunity());
        return convertView;
    }
}
