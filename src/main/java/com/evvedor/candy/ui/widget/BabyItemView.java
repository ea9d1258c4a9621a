/*
 * Binds one baby's avatar, name and age into a row layout and exposes the row's check box through
 * Checkable, so a list in choice mode can check or uncheck the row. inflateLayout must run before
 * any other call, because it is what finds the child views that the other methods use.
 */
package com.evvedor.candy.ui.widget;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ImageLoader;
import com.evvedor.candy.net.model.BabyInfo;

public class BabyItemView extends FrameLayout implements Checkable {
    private ImageView avatarView;
    private TextView nameView;
    private TextView ageView;
    private CheckBox checkBox;

    public BabyItemView(Context context) {
        super(context);

    }

    public void inflateLayout(int resourceId){
        inflate(getContext(),resourceId,this);
        avatarView = (ImageView) findViewById(R.id.baby_item_img);
        nameView = (TextView) findViewById(R.id.baby_item_name);
        ageView = (TextView) findViewById(R.id.baby_item_age);
        checkBox = (CheckBox) findViewById(R.id.baby_item_check);

    }
    @Override
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    @Override
    public void toggle() {

    }

    /**
     * Each call sets the visibility and enabled state in both branches, so a row that was bound to
     * an ineligible baby is fully restored when it is bound to an eligible one.
     */
    public void setBaby(BabyInfo info) {
        nameView.setText(info.getName());
        ageView.setText(info.getAge());
        // An able value of 0 shows the name only as greyed hint text and hides the check box. It
        // also appends a note that the age in months does not meet the course requirement.
        if (info.getAble() == 0){
            nameView.setText("");
            nameView.setHint(info.getName());
            checkBox.setVisibility(GONE);
            ageView.setEnabled(false);
            nameView.setEnabled(false);
            ageView.append(" 月龄不符合课程要求");
        }else {
            checkBox.setVisibility(VISIBLE);
            ageView.setEnabled(true);
            nameView.setEnabled(true);
        }
        ImageLoader.getInstance().loadCircleImage(info.getImage_url(),avatarView);
    }
    @Override
    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

}
