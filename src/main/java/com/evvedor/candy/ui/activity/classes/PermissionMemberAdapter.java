/*
 * List adapter over Member items that leaves out the member whose user id matches the signed-in
 * account name from CandiesApplication. Both addAll variants drop that member before the items
 * reach the list. getView inflates a row only when none is being reused, keeps a MemberViewHolder
 * as the row's tag, and on every call binds the member's name and round avatar through that
 * holder.
 */
package com.evvedor.candy.ui.activity.classes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ImageLoader;
import com.evvedor.candy.net.model.Member;
import com.evvedor.candy.ui.CandiesApplication;
import com.evvedor.candy.ui.adapter.FilterableAdapter;

import java.util.Collection;
import java.util.List;

/**
 * 班级成员列表适配器
 */
class PermissionMemberAdapter extends FilterableAdapter<Member> {

    final PermissionTransActivity activity;

    public PermissionMemberAdapter(PermissionTransActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void addAll(Collection<? extends Member> items) {
        // 隐藏自己
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                // The collection is read and edited as a List, so the caller's own list also loses
                // the matching member.
                Member member = (Member) ((List) items).get(i);
                if (member.getUser_id().equals(CandiesApplication.getInstance().getAccountName())) {
                    ((List) items).remove(i);
                    // Step back after a removal because the next member has shifted into index i:
                    // removing at 2 moves index 3 down to 2, and i-- followed by i++ checks index
                    // 2 again.
                    i--;
                }
            }
            super.addAll(items);
        }
    }

    @Override
    public void addAll(Member[] newItems) {
        // 隐藏自己
        if(newItems != null) {
            for (Member member : newItems) {
                if (!member.getUser_id().equals(CandiesApplication.getInstance().getAccountName())) {
                    // Members go straight into the items list, and a single notifyDataSetChanged
                    // after the loop refreshes the view.
                    this.items.add(member);
                }
            }
            notifyDataSetChanged();
        }
    }

    private void bindView(Member member, MemberViewHolder holder) {
        holder.nameView.setHint(member.getName());
        ImageLoader.getInstance().loadCircleImage(member.getImage(), holder.avatarView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_search_member_item, null);

            MemberViewHolder holder = new MemberViewHolder(this);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.image);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        }
        bindView(getItem(position), (MemberViewHolder) convertView.getTag());
        return convertView;
    }
}
