/*
 * Vertical linear layout that builds one child per adapter item, without recycling, and rebuilds
 * all of them when setAdapter runs. Children get a themed background and a default full-width
 * layout with a top margin of dividerHeight between items. They also get a shared click handler
 * when an item listener is set. The adapter observer is built around this layout, and setAdapter
 * moves it between adapters.
 */
package com.evvedor.candy.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.Adapter;

import com.evvedor.candy.R;

public class LinearLayoutForListView extends LinearLayoutCompat {

    Adapter adapter;
    /**
     * Children keyed by adapter position, replaced on every rebuild.
     */
    SparseArray<View> viewCache;

    private AdapterDataObserver dataSetObserver;

    ChildClickListener itemClickListener = null;
    /**
     * One click handler built around this layout, set on each child when itemClickListener is
     * present.
     */
    OnClickListener itemClickHandler = new ChildClickForwarder(this);
    private int dividerHeight = 0;
    /**
     * Background resource from the theme's menu_ripple attribute, applied to every child; 0 when
     * the theme does not define it.
     */
    int backgroundResId;

    public LinearLayoutForListView(final Context context) {
        super(context);
        readStyle();
    }

    public LinearLayoutForListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        readStyle();
    }

    public LinearLayoutForListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        readStyle();
    }

    private void readStyle() {
        // background resource taken from a theme attribute
        TypedArray a = getContext().getTheme().obtainStyledAttributes(new int[] {
            R.attr.menu_ripple
        });
        backgroundResId = a.getResourceId(0, 0);
        a.recycle();
    }

    /**
     * Discards existing children and asks the adapter for a fresh view for each position, with no
     * convert view. Children that already have layout params keep them and get no divider margin;
     * the cast requires those params to be LinearLayoutCompat params.
     */
    private void rebuildViews() {
        removeAllViewsInLayout();
        if (adapter != null) {
            setOrientation(VERTICAL);
            final int childCount = adapter.getCount();
            viewCache = new SparseArray<>();
            for (int i = 0; i < childCount; i++) {
                View child = adapter.getView(i, null, this);

                viewCache.put(i, child);
                LayoutParams viewParams = (LayoutParams) child.getLayoutParams();
                if (viewParams == null) {
                    viewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    if (i > 0 && i < childCount) {
                        // Only items after the first get the margin, so n items have n - 1 gaps.
                        viewParams.topMargin = dividerHeight;
                    }
                }
                if (itemClickListener != null) {
                    child.setOnClickListener(itemClickHandler);
                }
                child.setBackgroundResource(backgroundResId);
                addViewInLayout(child, -1, viewParams);
            }
        }
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(final Adapter adapter) {
        // The old observer is unregistered and dropped so it stops receiving the old adapter's
        // changes.
        if (this.adapter != null && dataSetObserver != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
            dataSetObserver = null;
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            dataSetObserver = new AdapterDataObserver(this);
            this.adapter.registerDataSetObserver(dataSetObserver);
        }
        rebuildViews();
    }

    /**
     * Takes effect only at the next rebuild, such as the next setAdapter call.
     */
    public void setDividerHeight(final int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    /**
     * Children receive the click handler only when they are built, so this must be set before
     * setAdapter to apply.
     */
    public void setOnItemClickListener(ChildClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Opens ViewGroup's protected addViewInLayout to AdapterDataObserver, which rebuilds the
     * children from the adapter during a layout pass.
     */
    @Override
    protected boolean addViewInLayout(View child, int index, android.view.ViewGroup.LayoutParams params) {
        return super.addViewInLayout(child, index, params);
    }
}
