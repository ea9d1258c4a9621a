/*
 * Spaces a two-column grid. Every item gets 10dp on top, even positions get 15dp left and 5dp
 * right, and odd positions get the reverse.
 */
package com.evvedor.candy.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evvedor.candy.util.ViewUtil;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

        outRect.top = (int) ViewUtil.dpToPx(view.getContext(), 10);

        // Example: position 2 is even, so it sits in the left column with a 15dp outer and 5dp
        // inner margin. Added to its neighbour's 5dp, the gap between columns is 10dp.
        if (position % 2 == 0) {
            outRect.left = (int) ViewUtil.dpToPx(view.getContext(), 15);
            outRect.right = (int) ViewUtil.dpToPx(view.getContext(), 5);
        } else {
            outRect.left = (int) ViewUtil.dpToPx(view.getContext(), 5);
            outRect.right = (int) ViewUtil.dpToPx(view.getContext(), 15);
        }
    }
}
