/*
 * Builds member list rows and recycles them. A new row is inflated and its views are cached in a
 * MemberViewHolder stored as the view's tag, and a recycled row reuses that holder from its tag.
 * Every row, new or recycled, is then refilled by bindMember.
 */
package com.evvedor.candy.ui.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ImageLoader;
import com.evvedor.candy.net.model.Member;
import com.evvedor.candy.ui.adapter.FilterableAdapter;

class MemberAdapter extends FilterableAdapter<Member> {

    final ClassInfoFragment owner;

    public MemberAdapter(ClassInfoFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_member_list, null);
            viewHolder = new MemberViewHolder(this);
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
            viewHolder.badge = (ImageView) convertView.findViewById(R.id.hire);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MemberViewHolder) convertView.getTag();
        }
        Member member = getItem(position);

        bindMember(member, viewHolder);
        return convertView;
    }

    private void bindMember(Member member, MemberViewHolder viewHolder) {
        // Both flags and the badge are reset on every bind, so a recycled row keeps no state from
        // the member it showed before.
        viewHolder.selected = false;
        viewHolder.expanded = false;
        // The name is set as the hint, not as the text, so it only shows while the TextView's text
        // is empty.
        viewHolder.nameView.setHint(member.getName());

        ImageLoader.getInstance().loadCircleImage(member.getImage(), viewHolder.avatar);
        viewHolder.badge.setVisibility(View.INVISIBLE);
    }
}
