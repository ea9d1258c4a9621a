/*
 * Replacement of the pull-to-refresh library "cn.appsdream.nestrefresh" (NestRefreshLayout), which
 * no registry serves. Written from this app's calls only.
 */
package cn.appsdream.nestrefresh.normalstyle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.appsdream.nestrefresh.base.a_2;

/**
 * The refresh layout used in layouts (its first child is the content) or built around a list that
 * is already on screen ({@link #NestRefreshLayout(View)} puts itself in the list's place).
 */
public class NestRefreshLayout extends a_2 {

    public NestRefreshLayout(Context context) {
        super(context);
    }

    public NestRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Wraps the view: takes its place (and layout params) in its parent and holds it as content.
     */
    public NestRefreshLayout(View contentView) {
        super(contentView.getContext());
        ViewGroup parent = (ViewGroup) contentView.getParent();
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        int index = -1;
        if (parent != null) {
            index = parent.indexOfChild(contentView);
            parent.removeView(contentView);
        }
        addView(contentView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        targetView = contentView;
        if (parent != null) {
            if (params != null) {
                parent.addView(this, index, params);
            } else {
                parent.addView(this, index);
            }
        }
    }
}
