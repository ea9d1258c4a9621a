/*
 * A GridView that always measures itself tall enough to hold every row, instead of the height its
 * parent offers.
 */
package com.evvedor.candy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ExpandGridView extends GridView {
    public ExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandGridView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // A very large AT_MOST height makes the grid measure all of its rows
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The size is shifted right by two because a measure spec keeps its mode in the top two
        // bits, so the size must fit in the lower 30. The caller's height spec is ignored
        // entirely.
        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
