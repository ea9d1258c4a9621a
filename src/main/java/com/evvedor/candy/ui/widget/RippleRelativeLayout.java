/*
 * Relative layout that keeps the background given in its attributes but moves it out of the view's
 * background slot. The view background becomes the theme's menu_ripple resource, and draw paints
 * the saved background underneath everything else. Padding is saved and restored around the swap
 * because setting a background resource can replace the view's padding.
 */
package com.evvedor.candy.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evvedor.candy.R;

public class RippleRelativeLayout extends RelativeLayout {

    private Drawable rippleBackground;

    public RippleRelativeLayout(Context context) {
        super(context);
        initRipple(null);
    }

    public RippleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRipple(attrs);

    }

    public RippleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRipple(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RippleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initRipple(attrs);

    }

    private void initRipple(AttributeSet attrs){
        // Must be read before setBackgroundResource replaces it.
        rippleBackground = getBackground();
        int tempLeft = getPaddingLeft();
        int tempRight = getPaddingRight();
        int tempTop = getPaddingTop();
        int tempBottom = getPaddingBottom();

        // background resource taken from a theme attribute
        TypedArray a = getContext().getTheme().obtainStyledAttributes(new int[] {
            R.attr.menu_ripple
        });
        int backgroundResId = a.getResourceId(0, 0);
        setBackgroundResource(backgroundResId);
        // Restores the padding captured above, which the new background's own padding may have
        // overwritten.
        setPadding(tempLeft, tempTop, tempRight, tempBottom);
    }

    @Override
    public void draw(Canvas canvas) {
        // The saved background is stretched to the full view size and drawn first, so the ripple
        // background and the children paint over it.
        if (rippleBackground != null) {
            rippleBackground.setBounds(0, 0, getWidth(), getHeight());
            rippleBackground.draw(canvas);
        }
        super.draw(canvas);
    }
}
