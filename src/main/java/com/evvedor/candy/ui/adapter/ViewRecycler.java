/*
 * Keeps removed pager page views for reuse, in one list per item type read from each view's
 * ItemTag. recycle stops keeping views once a type holds cacheSize of them. obtainView hands out
 * the oldest kept view of the type that BasePagerAdapter gives for a position.
 */
package com.evvedor.candy.ui.adapter;

import android.util.SparseArray;
import android.view.View;

import com.evvedor.candy.R;

import java.util.LinkedList;

/**
 * Pool of removed page views, kept per view type and capped at the cache size for each type.
 */
class ViewRecycler {

    private final BasePagerAdapter<?> adapter;
    private final SparseArray<LinkedList<View>> scrapViews = new SparseArray<LinkedList<View>>();
    /**
     * Defaults to one kept view per type; a cache size of zero or less keeps no views.
     */
    private int cacheSize = 1;

    ViewRecycler(BasePagerAdapter<?> adapter) {
        this.adapter = adapter;
    }

    void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
    }

    /**
     * Keeps the view for reuse unless its type's pool is already full.
     */
    void recycle(View view) {
        ItemTag tag = (ItemTag) view.getTag(R.id.type_position);
        // Views without an ItemTag are not kept, because their type is unknown.
        if (tag == null) {
            return;
        }
        LinkedList<View> views = scrapViews.get(tag.itemType);
        if (views == null) {
            views = new LinkedList<View>();
            scrapViews.put(tag.itemType, views);
        }
        if (views.size() < cacheSize) {
            views.add(view);
        }
    }

    /**
     * Returns a pooled view of the type the adapter gives for the position, or null if none.
     */
    View obtainView(int position) {
        LinkedList<View> views = scrapViews.get(adapter.getItemType(position));
        // Taking the view out of the pool means the same view is never handed out twice.
        return views == null || views.isEmpty() ? null : views.removeFirst();
    }
}
