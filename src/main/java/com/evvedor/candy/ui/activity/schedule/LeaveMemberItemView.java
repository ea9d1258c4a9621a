/*
 * A checkable list row for one member on the leave screen. It inflates its layout into itself and
 * shows the member's name, age, a round avatar and a leave tag. Its checked state is held only in
 * its check box, which isChecked and setChecked read and write.
 */
package com.evvedor.candy.ui.activity.schedule;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ImageLoader;
import com.evvedor.candy.net.model.Member;

public class LeaveMemberItemView extends FrameLayout implements Checkable {

    final LeaveActivity activity;

    public LeaveMemberItemView(LeaveActivity activity, Context context) {
        super(context);
        this.activity = activity;
        // The child views are looked up here, before setBaby or the Checkable methods can run,
        // because those methods use the fields without null checks.
        initViews();
    }

    private ImageView ivAvatar;
    private TextView tvName;
    private TextView tvAge;
    private TextView tvLeaveTag;
    private CheckBox cbSelected;

    private void initViews() {
        inflate(getContext(), R.layout.list_item_leave_member, this);
        ivAvatar = (ImageView) findViewById(R.id.img_baby_avatar);
        tvName = (TextView) findViewById(R.id.text_name);
        tvAge = (TextView) findViewById(R.id.text_baby_age);
        tvLeaveTag = (TextView) findViewById(R.id.text_baby_leave);
        cbSelected = (CheckBox) findViewById(R.id.cb_selected);
    }

    @Override
    public void toggle() {

    }

    @Override
    public boolean isChecked() {
        return cbSelected.isChecked();
    }

    public void setBaby(Member member) {
        tvName.setText(member.getName());
        tvAge.setText(member.getAge());
        ImageLoader.getInstance().loadCircleImage(member.getImage(), ivAvatar);
        // The tag shows only when the leave value is exactly 1; any other value hides it and frees
        // its space.
        if (member.getLeave() == 1)
            tvLeaveTag.setVisibility(VISIBLE);
        else
            tvLeaveTag.setVisibility(GONE);
    }

    @Override
    public void setChecked(boolean checked) {
        cbSelected.setChecked(checked);
    }
}
