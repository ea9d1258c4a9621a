/*
 * Lists Member items as MemberItemView rows, created once per row and rebound to the item at each
 * call.
 */
package com.evvedor.candy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evvedor.candy.net.model.Member;

public class MemberAdapter extends FilterableAdapter<Member> {

    private View.OnClickListener clickListener = new MemberItemClickListener(this);

    public MemberAdapter(Context context) {
        super(context);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the member's child_id parsed as a long; a null or non-numeric id throws
        // NumberFormatException.
        return Long.parseLong(getItem(i).getChild_id());
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = new MemberItemView(inflater.getContext());
        }

        ((MemberItemView)view).bindMember(getItem(i));
        return view;
    }

}
