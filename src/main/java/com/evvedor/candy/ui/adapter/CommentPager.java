package com.evvedor.candy.ui.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Paging scroll listener: when the list is scrolled to its last row and fewer rows than the
 * offset are shown, asks for the next page once, through {@link #onLoadMore(int)}.
 */
public abstract class CommentPager extends RecyclerView.OnScrollListener {

    /** The last position that can be reached once everything is loaded (total + headers). */
    private int offset = Integer.MAX_VALUE;
    /** The position already asked for, so a page is requested once. */
    private int requestedPosition = -1;

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /** The list starts again from its first page, so each position may ask once more. */
    public void reset() {
        requestedPosition = -1;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (dy <= 0 || adapter == null || !(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        if (last == adapter.getItemCount() - 1 && last < offset && last != requestedPosition) {
            requestedPosition = last;
            onLoadMore(last);
        }
    }

    /**
     * @param position the last row's position; with one header row it is the count of loaded
     *                 items plus one
     */
    public abstract void onLoadMore(int position);
}
