/*
 * Expands every group as soon as an adapter is set, and ignores taps on group rows. It can also
 * draw a copy of the current group's row pinned at the top while that group's children scroll
 * under it. The pinned copy is built from the adapter, reusing one view, and is drawn on top of
 * the children in dispatchDraw. When the next group's row scrolls in, the copy is pushed up.
 */
package com.evvedor.candy.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * Expandable list whose current group header can stay pinned
 * at the top while its children scroll.
 */
public class GroupListView extends ExpandableListView {

    private View headerView;
    // The group whose row the pinned headerView shows.
    private int headerGroup = -1;
    private ExpandableListAdapter adapter = null;
    /**
     * Registered on each adapter set through setAdapter, and removed from the previous one.
     */
    private GroupListDataObserver observer = new GroupListDataObserver(this);
    private boolean groupHeaderSticky = false;

    public GroupListView(Context context) {
        this(context, null);
    }

    public GroupListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Returning true consumes every group click, so groups never collapse or expand from a
        // tap; they stay as expandAllGroups left them.
        setOnGroupClickListener(new OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });
    }

    /**
     * Needs adapter to be set, and must run after the list has been measured, since it sizes the
     * header from the list's width and height.
     */
    private void layoutHeader(int pos) {
        // Passing the old headerView back lets the adapter reuse it for a different group. The
        // group view is always requested in its expanded form.
        headerView = adapter.getGroupView(pos, true, headerView, this);
        headerGroup = pos;
        AbsListView.LayoutParams p = (AbsListView.LayoutParams) headerView.getLayoutParams();
        int hMode;
        int hSize;
        if (p == null) {
            hMode = MeasureSpec.AT_MOST;
            hSize = getHeight();
        } else {
            hMode = MeasureSpec.getMode(p.height);
            hSize = MeasureSpec.getSize(p.height);
        }
        // Mode and size are read from the height in the header's layout params. An UNSPECIFIED
        // mode is turned into EXACTLY.
        if (hMode == MeasureSpec.UNSPECIFIED)
            hMode = MeasureSpec.EXACTLY;

        int height = getHeight() - getListPaddingTop()
                - getListPaddingBottom();
        // The header is never taller than the list's inner height.
        if (hSize > height) {
            hSize = height;
        }

        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth()
                - getListPaddingLeft() - getListPaddingRight(),
                MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(hSize, hMode);

        headerView.measure(widthSpec, heightSpec);
        // The header is laid out at the origin; dispatchDraw moves it into place with a canvas
        // translate.
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
    }

    /**
     * Converts a flat list position to PACKED_POSITION_TYPE_GROUP, CHILD or NULL.
     */
    public int getPositionType(int pos) {
        return getPackedPositionType(getExpandableListPosition(pos));
    }

    /**
     * Does nothing before an adapter is set. Groups added to the adapter later stay collapsed
     * until this is called again.
     */
    public void expandAllGroups() {
        if (adapter != null) {
            int groupCount = adapter.getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                expandGroup(i);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Children are drawn first so the pinned header can go on top; an empty list skips it.
        if (getCount() == 0) {
            return;
        }
        if (groupHeaderSticky) {
            int pos = getFirstVisiblePosition();
            long packedPos = getExpandableListPosition(pos);
            int viewType = getPackedPositionType(packedPos);
            int groupPos = getPackedPositionGroup(packedPos);
            int top = 0;
            int left = 0;
            // The header is drawn only while a child row is first on screen. It is rebuilt only
            // when the group changes or after a group row cleared it.
            if (viewType == PACKED_POSITION_TYPE_CHILD) {
                View v = getChildAt(0);
                if (headerView == null || headerGroup != groupPos)
                    layoutHeader(groupPos);
                // Push the header up as the next group's header arrives
                if (getPositionType(pos + 1) == PACKED_POSITION_TYPE_GROUP) {
                    // When the next row is a group row, the header moves up by the amount it would
                    // overlap it. With a 40 pixel header and the first row's bottom at 25, top
                    // becomes -15.
                    if (v.getBottom() < headerView.getMeasuredHeight()) {
                        top = v.getBottom() - headerView.getMeasuredHeight();
                    }
                }
                left = getListPaddingLeft();
                top += getListPaddingTop();
                canvas.save();
                // Shifting up by the divider height keeps the header over the divider above the
                // first visible row.
                canvas.translate(left, top - getDividerHeight());
                drawChild(canvas, headerView, getDrawingTime());
                canvas.restore();
            } else if (viewType == PACKED_POSITION_TYPE_GROUP) {
                View v = getChildAt(0);
                // With a group row first, the cached header is dropped, so the next child row
                // rebuilds it.
                headerView = null;
                top = v.getTop();
                canvas.save();
                // The group's own row is drawn again, shifted down so its top meets the list's top
                // padding. A row scrolled 10 pixels above the top is drawn 10 pixels lower, so it
                // shows in full.
                canvas.translate(left, getListPaddingTop() - top);
                drawChild(canvas, v, getDrawingTime());
                canvas.restore();
            }
        }
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        // The superclass is given the adapter first, so expandAllGroups below works on the list's
        // new contents. Only then is the observer moved from the previous adapter.
        super.setAdapter(adapter);
        if (this.adapter != null)
            this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(observer);
            expandAllGroups();
        }
    }

    /**
     * Only stores the flag. The header appears or disappears at the next redraw.
     */
    public void setGroupHeaderSticky(boolean groupHeaderSticky) {
        this.groupHeaderSticky = groupHeaderSticky;
    }

}
