/*
 * Lays adapter items out in one horizontally scrolling row, creating only the children that
 * overlap the visible width and reusing the ones that scroll off. Each layout pass in onLayout
 * turns the scroller's current position into a scroll offset and computes the shift since the last
 * pass. It then removes off-screen children into recycledViews, fills both ends from the adapter,
 * and lays the row out from displayOffset. Touches are taken away from the children and fed to a
 * GestureDetector; fling and animateScrollTo drive the Scroller and request layout. drawChild
 * paints the checked item's tab strip and the dividers in the gaps between children.
 */
package com.evvedor.candy.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.evvedor.candy.R;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A horizontal ListView.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    public boolean scrollable = true;

    private GestureDetector gestureDetector;

    protected ListAdapter adapter;
    /**
     * Adapter position that fillLeft will prepend next, one less than the first child's position;
     * -1 means there is nothing left to prepend.
     */
    int firstPosition = -1;
    /**
     * Adapter position that fillRight will append next, one more than the last child's position.
     * With firstPosition -1 and this at 3, the children hold positions 0, 1 and 2.
     */
    private int lastPosition = 0;
    /**
     * Adapter count cached by onMeasure.
     */
    private int itemCount;

    /**
     * Current scroll offset in pixels, clamped by onLayout to the range 0 to maxScrollX.
     */
    protected int scrollX;
    /**
     * Scroll offset used by the previous layout pass; onLayout subtracts scrollX from it to get
     * the pixel shift for the current pass.
     */
    protected int lastScrollX;

    // Largest allowed scroll offset
    private int maxScrollX = Integer.MAX_VALUE;

    // Accounts for layout padding + scrolling padding when displaying initial
    // views
    private int displayOffset = 0;
    protected Scroller scroller;

    /**
     * Children dropped by removeNonVisibleViews, handed back to the adapter as convert views when
     * new items are needed.
     */
    private Queue<View> recycledViews = new LinkedList<View>();
    /**
     * When set, the next onLayout discards all children and rebuilds them at the previous scroll
     * offset, then clears the flag.
     */
    boolean dataChanged = false;
    /**
     * Adapter position that drawChild draws as checked; performItemClick and setCheckedIndex
     * change it.
     */
    private int checkedIndex = 0;

    public HorizontalListView(Context context) {
        super(context);
        // reset runs before initAttributes; the gestureListener and dataSetObserver field
        // initializers have already run, so the GestureDetector built in reset receives a non-null
        // listener.
        reset();
        initAttributes(null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        reset();
        initAttributes(attrs);
    }

    /**
     * Returns scroll and fill state to its start: nothing placed, offset zero, no known scroll
     * limit, and displayOffset at the left padding. A new Scroller and GestureDetector replace the
     * old ones, which also drops any fling in progress.
     */
    private synchronized void reset() {
        firstPosition = -1;
        lastPosition = 0;
        displayOffset = getPaddingLeft();
        lastScrollX = 0;
        scrollX = 0;
        maxScrollX = Integer.MAX_VALUE;
        scroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    /**
     * Appends items while the running right edge, after this pass's shift, lies inside the width
     * plus both paddings and items remain. When the last adapter item is placed, maxScrollX
     * becomes the offset that brings its right edge to the view's right edge. With lastScrollX 0,
     * width 300, no padding, gap 10 and three items 120 wide, rightEdge ends at 390 and maxScrollX
     * is 390 - 300 - 10 = 80.
     */
    private void fillRight(int rightEdge, int delta) {
        while (rightEdge + delta < getWidth() + getPaddingLeft()
                + getPaddingRight() && lastPosition < adapter.getCount()) {
            View child = adapter.getView(lastPosition, recycledViews.poll(),
                    this);
            addAndMeasureChild(child, -1);
            // The tag under R.id.view_holder records the adapter position; drawChild reads it to
            // find the checked child.
            child.setTag(R.id.view_holder, lastPosition);

            rightEdge += child.getMeasuredWidth() + dividerHeight;
            if (lastPosition == adapter.getCount() - 1) {
                maxScrollX = (lastScrollX + rightEdge) - getWidth()
                        + getPaddingLeft() + getPaddingRight() - dividerHeight;
            }

            // A row narrower than the view gives a negative limit, so it is floored at 0 and the
            // row cannot scroll.
            if (maxScrollX < 0) {
                maxScrollX = 0;
            }

            lastPosition++;
        }

    }

    private Drawable divider;
    /**
     * Used as the horizontal gap between neighbouring children and as the width the divider is
     * drawn at.
     */
    private int dividerHeight = 0;
    /**
     * Vertical inset of the divider from the child's top and bottom.
     */
    private int dividerPadding = 0;

    /**
     * Reads the divider, its height and padding, and the tab strip from the styled attributes.
     */
    private void initAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.HorizontalListView);

        Drawable d = a.getDrawable(R.styleable.HorizontalListView_hlv_b_divider);
        if (d != null) {
            setDivider(d);
        }

        // Read after the divider drawable, so a non-zero height attribute overrides the drawable's
        // intrinsic height.
        int dividerHeight = a.getDimensionPixelSize(R.styleable.HorizontalListView_hlv_d_dividerHeight, 0);
        if (dividerHeight != 0) {
            setDividerHeight(dividerHeight);
        }

        int dividerPadding = a.getDimensionPixelSize(R.styleable.HorizontalListView_hlv_f_dividerPadding, 0);
        if (dividerPadding != 0) {
            setDividerPadding(dividerPadding);
        }

        tabStripDrawable = a.getDrawable(R.styleable.HorizontalListView_hlv_e_tabStrip);
        a.recycle();
    }

    /**
     * Adds the child at viewPos (-1 appends, 0 puts it first) without requesting another layout.
     * It then measures the child with this view's current width and height as upper bounds.
     * Children without layout params get wrap-content width and full height.
     */
    private void addAndMeasureChild(final View child, final int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.FILL_PARENT);
        }

        addViewInLayout(child, viewPos, params, true);

        final int itemWidth = getWidth();
        measureChild(child,
                MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    /**
     * Measures a child for onMeasure only; the view is not added. The width follows the parent
     * spec and the child's width param. A positive height param is used exactly, while
     * wrap-content or match-parent heights are measured unconstrained.
     */
    private void measureItem(final View child, final int viewPos,
            final int parentWidthSpec) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = generateDefaultLayoutParams();
            child.setLayoutParams(params);
        }
        final int childWidthSpec = ViewGroup.getChildMeasureSpec(
                parentWidthSpec, 0, params.width);
        final int lpHeight = params.height;
        final int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Takes a recycled view as the convert view when one is queued.
     */
    private View obtainView(final int position) {
        return adapter.getView(position, recycledViews.poll(), this);
    }

    /**
     * Clears all children and scroll state and asks for a new layout, which refills the row from
     * position 0.
     */
    final synchronized void resetList() {
        reset();
        removeAllViewsInLayout();
        requestLayout();
    }

    /**
     * Prepends children while the left edge, after the shift, is still within the view.
     * displayOffset moves left by each new child's width and divider, so positionItems starts the
     * row further left.
     */
    private void fillLeft(int leftEdge, int delta) {
        while (leftEdge + delta > -getPaddingLeft() - getPaddingRight()
                && firstPosition >= 0) {

            View child = adapter.getView(firstPosition, recycledViews.poll(),
                    this);
            addAndMeasureChild(child, 0);
            child.setTag(R.id.view_holder, firstPosition);
            leftEdge -= child.getMeasuredWidth() + dividerHeight;

            firstPosition -= 1;
            displayOffset -= child.getMeasuredWidth() + dividerHeight;
        }
    }

    /**
     * Right is filled first, starting at 0 when the row is empty; the left edge is read
     * afterwards, so children just appended are taken into account.
     */
    private void fillList(final int delta) {
        View child = getChildAt(getChildCount() - 1);
        int edge = (child != null) ? child.getRight() : 0;
        fillRight(edge, delta);

        child = getChildAt(0);
        edge = (child != null) ? child.getLeft() : 0;
        fillLeft(edge, delta);
    }

    /**
     * Runs before filling so that removed views are in the recycle queue when new items are
     * needed. Dropping a left child adds its width and divider to displayOffset, which keeps the
     * remaining children in place.
     */
    private void removeNonVisibleViews(final int delta) {
        View child = getChildAt(0);

        // Remove views from the left which have passed out of the screen
        // offscreen as we scroll right
        while (child != null && (child.getRight() + delta) <= 0) {
            displayOffset += child.getMeasuredWidth() + dividerHeight;
            recycledViews.offer(child);
            removeViewInLayout(child);
            // firstPosition now equals the dropped child's position, so scrolling back prepends
            // that child first.
            firstPosition += 1;
            child = getChildAt(0);
        }

        child = getChildAt(getChildCount() - 1);

        // Children whose left edge, after the shift, reaches the right edge are dropped;
        // displayOffset stays unchanged because the row still begins with the same first child.
        while (child != null && (child.getLeft() + delta) >= getWidth()) {
            // offscreen as we scroll left
            recycledViews.offer(child);
            removeViewInLayout(child);
            // The dropped position becomes the next one fillRight appends.
            lastPosition -= 1;
            child = getChildAt(getChildCount() - 1);
        }
    }

    /**
     * Applies this pass's shift to displayOffset and lays children out left to right from it. Each
     * child gets its measured size, its top sits at the top padding, and dividerHeight pixels
     * separate neighbours. Example: displayOffset 0, delta -30, widths 100 and gap 10 put the
     * children at -30, 80 and 190.
     */
    private void positionItems(final int delta) {
        if (getChildCount() > 0) {

            displayOffset += delta;
            int childLeft = displayOffset;
            for (int index = 0; index < getChildCount(); index++) {
                View child = getChildAt(index);
                int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, getPaddingTop(), childLeft + childWidth,
                        getPaddingTop() + child.getMeasuredHeight());

                childLeft += (childWidth + dividerHeight);
            }

        }
    }

    /**
     * Starts a Scroller animation from the current offset to dest; onLayout reads the scroller on
     * each pass and clamps the result to 0..maxScrollX.
     */
    public synchronized void animateScrollTo(int dest) {
        scroller.startScroll(scrollX, 0, dest - scrollX, 0);
        requestLayout();
    }

    protected boolean onDown(MotionEvent e) {
        // Stops a running fling or animation as soon as a finger goes down.
        scroller.forceFinished(true);
        return true;
    }

    protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        synchronized (this) {
            // The velocity is negated because a leftward finger movement (negative velocity) must
            // raise the scroll offset; the fling is bounded to 0..maxScrollX.
            scroller.fling(scrollX, 0, (int) -velocityX, 0, 0, maxScrollX, 0, 0);
        }
        requestLayout();

        return true;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Checked state is recomputed on every draw, so Checkable children follow checkedIndex
        // without being rebound by the adapter.
        Integer index = (Integer) child.getTag(R.id.view_holder);
        boolean checked = index == checkedIndex;

        if (child instanceof Checkable) {
            ((Checkable) child).setChecked(checked);
        }
        boolean more = super.drawChild(canvas, child, drawingTime);

        // The tab strip covers the bottom of the checked child, as wide as the child and as tall
        // as the drawable's intrinsic height.
        if (tabStripDrawable != null && checked) {
            tabStripDrawable.setBounds(child.getLeft(), child.getBottom()
                    - tabStripDrawable.getIntrinsicHeight(), child.getRight(),
                    child.getBottom());
            tabStripDrawable.draw(canvas);
        }
        // The divider fills the gap to the right of the child, dividerHeight wide and inset by
        // dividerPadding at top and bottom.
        if (divider != null && index < adapter.getCount()) {
            divider.setBounds(child.getRight(), child.getTop()
                    + dividerPadding,
                    child.getRight() + dividerHeight, child.getBottom()
                            - dividerPadding);
            divider.draw(canvas);
        }

        return more;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    public int getCheckedIndex() {
        return checkedIndex;
    }

    public int getDividerHeight() {
        return dividerHeight;
    }

    public int getDividerPadding() {
        return dividerPadding;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /*
     * @see android.widget.AdapterView#onInterceptTouchEvent(android.view. MotionEvent)
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true; // intercept all and scroll adjustments.
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top,
            int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            // reset sets lastScrollX to 0 while scrollX keeps the old offset, so delta becomes
            // minus that offset and the refilled row is shifted back to where it was. For example,
            // an old offset of 200 gives a delta of -200.
            int oldCurrentX = lastScrollX;
            reset();
            removeAllViewsInLayout();
            scrollX = oldCurrentX;
            dataChanged = false;
        }

        // computeScrollOffset returns true while a fling or animation is still moving, and
        // getCurrX then gives this frame's position.
        if (scroller.computeScrollOffset()) {
            scrollX = scroller.getCurrX();
        }

        if (scrollX <= 0) {
            scrollX = 0;
            scroller.forceFinished(true);
        }
        // maxScrollX stays at Integer.MAX_VALUE until the last item has been placed, so before
        // that only the lower bound applies.
        if (scrollX >= maxScrollX) {
            scrollX = maxScrollX;
            scroller.forceFinished(true);
        }
        // A positive delta moves content right, back toward the start; a negative delta moves it
        // left. Removing runs first so filling can reuse the dropped views, and positioning runs
        // last so new children are laid out too.
        final int delta = lastScrollX - scrollX;

        removeNonVisibleViews(delta);
        fillList(delta);
        positionItems(delta);

        lastScrollX = scrollX;

        // While the scroller has not finished, a runnable built on this view is posted to the UI
        // thread's queue.
        if (!scroller.isFinished()) {
            post(new HorizontalListLayoutRunner(this));
        }
    }

    /**
     * Sizes the view from the first adapter item. For an unspecified width it uses one item plus
     * padding and scrollbar width. For an at-most width it uses all items side by side with gaps,
     * capped at the spec size. An exact width is kept. Example: three items 100 wide, gap 10, no
     * padding or scrollbar give 320, which an at-most spec of 280 caps to 280.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        itemCount = (adapter == null) ? 0 : adapter.getCount();

        int elementWidth = 0;
        int elementHeight = 0;

        if (widthSpecMode == MeasureSpec.UNSPECIFIED) {
            if (itemCount > 0) {
                View v = obtainView(0);
                measureItem(v, 0, widthMeasureSpec);
                elementWidth = v.getMeasuredWidth();
                elementHeight = v.getMeasuredHeight();
            }

            widthSpecSize = elementWidth + getPaddingLeft() + getPaddingRight()
                    + getVerticalScrollbarWidth();
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            if (itemCount > 0) {
                View v = obtainView(0);
                measureItem(v, 0, widthMeasureSpec);
                elementWidth = v.getMeasuredWidth();
                elementHeight = v.getMeasuredHeight();
                int width = elementWidth * itemCount + getPaddingLeft()
                        + getPaddingRight() + dividerHeight * (itemCount - 1)
                        + getVerticalScrollbarWidth();
                widthSpecSize = Math.min(width, widthSpecSize);
            } else {
                widthSpecSize = getPaddingLeft() + getPaddingRight();
            }

        }

        if (heightSpecMode == MeasureSpec.UNSPECIFIED
                || heightSpecMode == MeasureSpec.AT_MOST) {
            if (itemCount > 0) {
                View v = obtainView(0);
                measureItem(v, 0, widthMeasureSpec);
                elementHeight = v.getMeasuredHeight();
            }
            // Unless the height is exact, it is the first item's height plus vertical padding and
            // room for both fading edges; with no items only padding and edges count.
            heightSpecSize = elementHeight + getPaddingTop()
                    + getPaddingBottom()
                    + getVerticalFadingEdgeLength() * 2; // top & bottom fading edges
        }
        setMeasuredDimension(widthSpecSize, heightSpecSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The non-short-circuit | hands every event to the gesture detector even when the
        // superclass has handled it.
        boolean handledTouch = super.onTouchEvent(ev)
                | gestureDetector.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            requestDisallowInterceptTouchEvent(false);
        }
        return handledTouch;
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        boolean handled = false;
        // Disabled positions are neither checked nor passed to the click listener.
        if (adapter.isEnabled(position)) {
            checkedIndex = position;
            handled = super.performItemClick(view, position, id);
        }
        return handled;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer moves from the old adapter to the new one before the row is rebuilt from
        // scratch.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(dataSetObserver);
        }
        resetList();
    }

    public void setCheckedIndex(int index) {
        checkedIndex = index;
        invalidate();
    }

    public void setDivider(Drawable divider) {
        if (divider != null) {
            // The divider's intrinsic height becomes the gap width between children; a later
            // setDividerHeight overrides it.
            dividerHeight = divider.getIntrinsicHeight();
        } else {
            dividerHeight = 0;
        }
        this.divider = divider;
        invalidate();
    }

    public void setDividerHeight(int height) {
        dividerHeight = height;
        invalidate();
    }

    public void setDividerPadding(int padding) {
        dividerPadding = padding;
        invalidate();
    }

    @Override
    public void setSelection(int position) {
    }

    private Drawable tabStripDrawable;

    public void setTabStripDrawable(Drawable tabStripDrawable) {
        this.tabStripDrawable = tabStripDrawable;
        requestLayout();
        invalidate();
    }

    /**
     * Built around this view; setAdapter registers it with each new adapter and unregisters it
     * from the old one.
     */
    private DataSetObserver dataSetObserver = new HorizontalListDataObserver(this);

    /**
     * Handed to the GestureDetector that reset creates; touch events reach it through
     * onTouchEvent.
     */
    private GestureDetector.OnGestureListener gestureListener = new HorizontalListGestureListener(this);

}
