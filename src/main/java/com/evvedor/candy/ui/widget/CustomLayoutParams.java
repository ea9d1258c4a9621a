/*
 * Margin layout params with gravity and offset values for each axis, held in package-private
 * fields for code in this package to read. The constructors only forward to MarginLayoutParams, so
 * all four ints start at 0.
 */
package com.evvedor.candy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class CustomLayoutParams extends ViewGroup.MarginLayoutParams {
    int gravityX;
    int gravityY;

    int offsetX;
    int offsetY;

    public CustomLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public CustomLayoutParams(int width, int height) {
        super(width, height);
    }

    public CustomLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
