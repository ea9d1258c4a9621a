/*
 * Replacement of the indexed contact list library "com.ngohung.view", which no registry serves.
 * Written from this app's calls only: a ListView with a letter bar (IndexScroller) on its right
 * edge, for adapters that are SectionIndexers.
 */
package com.ngohung.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ExampleContactListView extends ListView {

    private final IndexScroller scroller;

    public ExampleContactListView(Context context) {
        this(context, null);
    }

    public ExampleContactListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public ExampleContactListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new IndexScroller(this);
    }

    public IndexScroller getScroller() {
        return scroller;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scroller.onSizeChanged(w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        scroller.draw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scroller.onTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scroller.onTouchEvent(ev) || super.onTouchEvent(ev);
    }
}
