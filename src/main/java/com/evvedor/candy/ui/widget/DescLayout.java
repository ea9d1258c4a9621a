/*
 * A HorizontalListView whose children are drawn last-to-first, so where they overlap, an earlier
 * item sits on top of a later one.
 */
package com.evvedor.candy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class DescLayout extends HorizontalListView {
    public DescLayout(Context context) {
        super(context);
        // Without this flag the framework never calls getChildDrawingOrder, and the override below
        // has no effect.
        this.setChildrenDrawingOrderEnabled(true);
    }

    public DescLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setChildrenDrawingOrderEnabled(true);
    }

    // Draws children in reverse order, so earlier ones overlap later ones
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // With 3 children, draw step 0 paints child 2 and step 2 paints child 0, so child 0 is
        // drawn last and lands on top.
        return childCount - i - 1;
    }
}
