/*
 * RecyclerView adapter over a list of Members. Each row inflates card_stranger into a
 * MemberViewHolder, whose click listener redraws the list and reports the position to the listener
 * given to setListener. Callers clear the list with resetMembers and append with addMembers.
 */
package com.evvedor.candy.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ImageLoader;
import com.evvedor.candy.net.model.Member;
import com.evvedor.candy.util.Colors;
import com.evvedor.candy.util.ViewUtil;

import java.util.ArrayList;

public class MemberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected LayoutInflater inflater;

    protected ArrayList<Member> members = new ArrayList<>();

    MemberSelectListener listener;

    public MemberListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    private void bindMember(Member member, MemberViewHolder holder) {
        holder.nameText.setText(member.getName());
        holder.communityText.setText(member.getCommunity());

        holder.sexLabel.setText(member.getAge());
        // A sex value of 1 selects blue text and the boy icon; any other value, such as 0 or 2,
        // selects pink and the girl icon.
        holder.sexLabel.setTextColor(member.getSex() == 1 ? Colors.BLUE : Colors.PINK);
        holder.sexLabel.setCompoundDrawablesWithIntrinsicBounds(
                ViewUtil.loadDrawable(inflater.getContext(), member.getSex() == 1 ? R.drawable.ic_boy : R.drawable.ic_girl),
                null, null, null);

        ImageLoader.getInstance().loadCircleImage(member.getImage(),holder.avatar);
    }

    public Member getMember(int position) {
        return members.get(position);
    }
    public void setListener(MemberSelectListener listener) {
        this.listener = listener;
    }

    /**
     * With notify false the list is emptied without a redraw, so the screen changes only when
     * members are added next.
     */
    public void resetMembers(boolean notify) {
        members.clear();
        if (notify) notifyDataSetChanged();
    }

    /**
     * A null array is ignored. Otherwise each member is appended in order and the list is redrawn
     * after each one, so three members give three notifications.
     */
    public void addMembers(Member[] members) {
        if (members != null) {
            for (Member member:members) {
                this.members.add(member);
                notifyDataSetChanged();
            }
        }
    }


    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MemberViewHolder memberViewHolder = (MemberViewHolder) viewHolder;
        bindMember(members.get(i),memberViewHolder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_stranger, viewGroup, false);
        return new MemberViewHolder(this, v);
    }


}
