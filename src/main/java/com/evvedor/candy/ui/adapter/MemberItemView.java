/*
 * A LinearLayout row that inflates adapter_member into itself and shows a member's avatar, name
 * and mobile. It implements Checkable by forwarding to its RadioButton, so a list in a choice mode
 * can check the row.
 */
package com.evvedor.candy.ui.adapter;

import android.content.Context;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ImageLoader;
import com.evvedor.candy.net.model.Member;

class MemberItemView extends LinearLayout implements Checkable {

    private ImageView avatar;

    private TextView nameText;

    private TextView mobileText;

    private RadioButton checkBox;

    public MemberItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the layout's views to this row, so the lookups below
        // find them.
        inflate(getContext(), R.layout.adapter_member, this);

        avatar = (ImageView)findViewById(R.id.avatar);
        nameText = (TextView)findViewById(R.id.name);
        mobileText = (TextView)findViewById(R.id.mobile);

        checkBox = (RadioButton)findViewById(R.id.check_box);
    }

    public void bindMember(Member member) {
        ImageLoader.getInstance().loadCircleImage(member.getImage(),avatar);
        nameText.setText(member.getName());
        mobileText.setText(member.getMobile());
    }

    @Override
    public void toggle() {

    }

    @Override
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    @Override
    public void setChecked(boolean b) {
        checkBox.setChecked(b);
    }

}
