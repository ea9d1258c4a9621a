/*
 * A Button that keeps the background it was inflated with as a separate drawable and takes a
 * themed ripple as its real background. The old drawable is painted under everything in draw and
 * is kept in step with the view's pressed and focused state by hand. Its intrinsic size becomes
 * the button's minimum size.
 */
package com.evvedor.candy.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.evvedor.candy.R;

public class ButtonCompat extends Button {

    private Drawable preBackground;

    public ButtonCompat(Context context) {
        super(context);
        init(null);
    }

    public ButtonCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ButtonCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attributeSet) {
        // The original background and the four paddings are read first, because setting a new
        // background resource can replace the padding with the new drawable's own padding.
        preBackground = getBackground();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        TypedArray a = getContext().getTheme().obtainStyledAttributes(R.style.Toolbar_Base, new int[]{R.attr.menu_ripple});
        // Resource id 0 is the fallback when the theme style has no menu_ripple value.
        setBackgroundResource(a.getResourceId(0, 0));
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // The minimum size comes from the old drawable, so a button with a fixed-size background
        // keeps that footprint even though the ripple now draws the real background.
        if (preBackground != null) {
            setMinWidth(preBackground.getIntrinsicWidth());
            setMinHeight(preBackground.getIntrinsicHeight());
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (preBackground != null) {
            preBackground.setBounds(0, 0, getWidth(), getHeight());
            preBackground.draw(canvas);
        }
        // super.draw paints the ripple background and then the text, so the old drawable painted
        // first stays at the bottom.
        super.draw(canvas);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        int[] drawableState = getDrawableState();
        Drawable p = preBackground;
        // The view only updates its own registered background, so the state has to be passed to
        // this extra drawable here, or it would never show a pressed look.
        if (p != null && p.isStateful()) p.setState(drawableState);
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (preBackground != null) preBackground.jumpToCurrentState();
    }

    /**
     * Repaints with the new drawable but does not change the minimum size set in init.
     */
    public void setPreBackgound(Drawable drawable) {
        preBackground = drawable;
        invalidate();
    }
}
