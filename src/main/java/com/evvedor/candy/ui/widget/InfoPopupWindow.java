/*
 * Shows a focusable, full-screen popup built from a given layout and fills its tv_discount_desc
 * text from UserPrefs. It dims the screen behind it with a translucent black background and
 * dismisses on any tap on its content. show anchors it at the top of the activity's decor view.
 */
package com.evvedor.candy.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.util.UserPrefs;

public class InfoPopupWindow extends PopupWindow {
    private Activity activity;

    public InfoPopupWindow(Activity activity, int layoutId) {
        super(View.inflate(activity, layoutId, null),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        // The given layout must contain a TextView with id tv_discount_desc, or this line fails.
        TextView view = (TextView)getContentView().findViewById(R.id.tv_discount_desc);
        view.setText(UserPrefs.getInstance().getFundDesc());
        setClippingEnabled(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#44000000")));
        getContentView().setOnClickListener(new PopupDismissListener(this));
        this.setAnimationStyle(R.style.anim_tip);
        this.activity = activity;
    }

    public void show() {
        // Gravity.TOP with offsets 0, 0 places the popup at the window's top edge.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }
}
