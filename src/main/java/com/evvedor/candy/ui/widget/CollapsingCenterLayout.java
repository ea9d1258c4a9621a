/*
 * A CollapsingToolbarLayout that reaches into the superclass's private fields through reflection.
 * It reads its scratch rectangle, writes the expanded bottom and left margins, and after each
 * layout sets collapsed title bounds that span the full width at the bottom of the layout. Every
 * reflective lookup that fails prints a stack trace and leaves that feature off instead of
 * throwing.
 */
package com.evvedor.candy.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.design.widget.CollapsingToolbarLayout;
import android.util.AttributeSet;

import java.lang.reflect.Field;

/**
 * 增加expandMarginBottom
 * 使expand的title居中
 */
public class CollapsingCenterLayout extends CollapsingToolbarLayout {
    /**
     * The superclass's own Rect object, shared through reflection, so it reflects whatever the
     * superclass last stored in it. It stays null if the field cannot be found.
     */
    private Rect tmpRect;
    private CollapsingTextHelperAccessor helper;

    public CollapsingCenterLayout(Context context) {
        super(context);
        loadTmpRect();
        helper = new CollapsingTextHelperAccessor(this, this);
    }

    public CollapsingCenterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new CollapsingTextHelperAccessor(this, this);
        loadTmpRect();
    }

    public CollapsingCenterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helper = new CollapsingTextHelperAccessor(this, this);
        loadTmpRect();
    }

    /**
     * Called after the superclass constructor, so the Rect already exists by the time it is read.
     */
    private void loadTmpRect() {
        try {
            Field mTmpRect = CollapsingToolbarLayout.class.getDeclaredField("tmpRect");
            mTmpRect.setAccessible(true);
            tmpRect = (Rect) mTmpRect.get(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Falls back to the shrunk field name used in minified builds of the design library
    private Field getMarginLeftField() {
        Field field = null;
        try {
            try {
                field = CollapsingToolbarLayout.class.getDeclaredField("expandedMarginStart");
            } catch (Exception e) {
                field = CollapsingToolbarLayout.class.getDeclaredField("f");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return field;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Without the design library's tmpRect the collapsed bounds stay as the superclass set them.
        if (tmpRect != null) {
            // The collapsed bounds run across the whole width and are as tall as tmpRect, ending
            // at the layout's bottom edge. With bottom 300 and a 56 pixel rect they span 244 to
            // 300.
            helper.setCollapsedBounds(0, bottom - tmpRect.height(), getWidth(), bottom);
        }
        // recalculate runs after every layout, including the case where tmpRect is null.
        helper.recalculate();
    }

    /**
     * The field is looked up again on every call, and a missing field is only logged. The new
     * value is written without a relayout request.
     */
    public void setExpandedMarginBottom(int marginBottom) {
        try {
            Field mExpandedMarginBottom = CollapsingToolbarLayout.class.getDeclaredField("expandedMarginBottom");
            mExpandedMarginBottom.setAccessible(true);
            mExpandedMarginBottom.set(this, marginBottom);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * getMarginLeftField returns null when neither field name exists, and then the call does
     * nothing.
     */
    public void setExpandedMarginLeft(int marginLeft) {
        try {
            Field mExpandedMarginLeft = getMarginLeftField();
            if (mExpandedMarginLeft != null) {
                mExpandedMarginLeft.setAccessible(true);
                mExpandedMarginLeft.set(this, marginLeft);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
