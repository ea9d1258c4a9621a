/*
 * Adapter for the strip of selected members, whose positions join two sources: the activity's
 * preselectedMembers first, then the items held by the FilterableAdapter base. getCount adds both
 * sizes, and getItem maps a position onto one of the sources through getMember. Each row is a
 * grid_friend_item view that is itself the ImageView loaded through loadCircleImage.
 */
package com.evvedor.candy.ui.activity.classes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ImageLoader;
import com.evvedor.candy.net.model.Member;
import com.evvedor.candy.ui.adapter.FilterableAdapter;

public class MemberListAdapter extends FilterableAdapter {

    final ActivityAddMemberActivity activity;

    public MemberListAdapter(ActivityAddMemberActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    // preselected members come first, then the adapter's own items
    public Member getMember(int position) {
        // With 2 preselected and 3 own items, the count is 5: position 1 returns preselected item
        // 1, and position 3 returns base item 3 - 2 = 1.
        if (activity.preselectedMembers == null) {
            return (Member) super.getItem(position);
        } else if (position < activity.preselectedMembers.size()) {
            return activity.preselectedMembers.get(position);
        } else {
            return (Member) super.getItem(position - activity.preselectedMembers.size());
        }
    }

    @Override
    public int getCount() {
        return activity.preselectedMembers == null ? super.getCount() : super.getCount() + activity.preselectedMembers.size();
    }

    @Override
    public Object getItem(int position) {
        return getMember(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout is inflated only when there is no recycled view. Its root is cast to
            // ImageView, so grid_friend_item's root must be an ImageView.
            convertView = inflater.inflate(R.layout.grid_friend_item,
                    parent, false);
        }
        Member member = getMember(position);
        String avatar = member.getImage();
        ImageLoader.getInstance().loadCircleImage(avatar, (ImageView) convertView);

        return convertView;
    }

}
