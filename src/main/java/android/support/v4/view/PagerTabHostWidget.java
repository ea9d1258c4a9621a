/*
 * Shows one tab view per page of the ViewPager that hosts it, in a horizontal row of equal-width
 * slots. When attached inside a ViewPager, or bound through setViewPager, it registers a nested
 * PageListener for adapter swaps, data-set changes and page callbacks, and these rebuild the tabs
 * or move the selection. The adapter must implement both PagerAdapter and PagerTabHostAdapter: the
 * first supplies the count, the second one view per position. Selection flows from the pager into
 * setCurrentTab, while clicks and focus on a tab flow back through setCurrentItem. Text styling
 * from attributes or setters is stored and applied to current and later TextView tabs.
 */
package android.support.v4.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

@ViewPager.DecorView
public class PagerTabHostWidget extends LinearLayout implements View.OnFocusChangeListener {

    /**
     * Indexes 0 to 2 here match the getResourceId, getDimensionPixelSize and getColorStateList
     * calls in the constructor.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.textAppearance,
            android.R.attr.textSize,
            android.R.attr.textColor,
            android.R.attr.tabStripLeft
    };
    private static final int INDICATOR_HEIGHT = 3;
    private final Rect mBounds = new Rect();
    private final PageListener mPageListener = new PageListener(this);
    ViewPager mPager;
    /**
     * Page the pager is scrolling from, updated by onPageScrolled and reset to the selection by
     * setCurrentTab; -1 when there are no tabs.
     */
    int mCurrentScrollTab = -1;
    /**
     * Fraction from 0 to 1 of the scroll past mCurrentScrollTab; updateAdapter sets it to -1 until
     * the next scroll callback.
     */
    float mLastOffset = 0.0F;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mIndicatorHeight;
    private int mIndicatorColor = Color.WHITE;
    private PagerTabHostAdapter mAdapter;
    /**
     * Index of the selected child, or -1 when none; setCurrentTab and removeAllViews keep it
     * within the children.
     */
    private int mSelectedTab = -1;
    private int mTextAppearance = 0;
    private int mTextSizeUnit = 0;
    private int mTextSize = 0;
    private Drawable mDrawDivider;
    private ColorStateList mTextColor;

    public PagerTabHostWidget(Context context) {
        this(context, null);
    }

    public PagerTabHostWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Converts the 3dp height to pixels, rounding to nearest: at density 2.0 this gives
        // (int)(6.0 + 0.5) = 6.
        mIndicatorHeight = (int) (displayMetrics.density * INDICATOR_HEIGHT + 0.5f);
        TypedArray ta = context.obtainStyledAttributes(attrs, ATTRS);
        int textAppearanceId = ta.getResourceId(0, 0);
        // A zero id or size means the attribute was absent, so the setter is skipped and nothing
        // is stored.
        if (textAppearanceId != 0) {
            setTextAppearance(textAppearanceId);
        }
        int textSize = ta.getDimensionPixelSize(1, 0);
        if (textSize != 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (ta.hasValue(2)) {
            setTextColor(ta.getColorStateList(2));
        }
        // Recycled only after all reads, since the TypedArray cannot be used afterwards.
        ta.recycle();
        initTabWidget();
    }

    private void initTabWidget() {
        // Needed for getChildDrawingOrder to be consulted when drawing.
        setChildrenDrawingOrderEnabled(true);
        setFocusable(true);
        // Lets onFocusChange hand the widget's own focus on to the selected tab.
        setOnFocusChangeListener(this);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private boolean setChildAlpha(View child, boolean selected) {
        final int i = indexOfChild(child);
        if (i == mCurrentScrollTab || i == mSelectedTab || (mCurrentScrollTab == mSelectedTab && i == mSelectedTab + 1)) {
            child.setSelected(selected);
            // The selected tab and its scroll neighbour fade against each other by the scroll offset.
            float alpha=Math.abs(mCurrentScrollTab-mSelectedTab+mLastOffset);
            // With mSelectedTab 2, mCurrentScrollTab 2 and offset 0.3, the selected tab gets 0.3
            // and tab 3 gets 1 - 0.3 = 0.7.
            if (i!=mSelectedTab){
                alpha=(1f-alpha);
            }
            Log.d("Tag","alpha="+alpha);
            Log.d("Tag","current="+mCurrentScrollTab+"  select="+mSelectedTab+"  index="+i);
            child.setAlpha(alpha);
            return true;
        }
        return false;
    }

    final void setCurrentTab(final int index) {
        // Out-of-range indexes, including any index while there are no tabs, leave the selection
        // unchanged.
        if (index < 0 || index >= getTabCount()) {
            return;
        }
        Log.d("View", "current index=" + index);

        // Deselects the previous tab first so only one child carries the selected state.
        if (mSelectedTab != -1) {
            getChildTabViewAt(mSelectedTab).setSelected(false);
        }

        mSelectedTab = index;
        // Resets the scroll origin to the new selection so later offsets are measured from it.
        mCurrentScrollTab = mSelectedTab;
        final View tabView = getChildTabViewAt(mSelectedTab);
        tabView.setSelected(true);

        if (isShown()) {
            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        }
    }

    final void updateAdapter(PagerTabHostAdapter adapter) {
        // The adapter is cast to PagerAdapter to move the observer, so it must be both types or a
        // ClassCastException is thrown.
        if (mAdapter != null) {
            ((PagerAdapter) mAdapter).unregisterDataSetObserver(mPageListener);
            mAdapter = null;
        }
        if (adapter != null) {
            ((PagerAdapter) adapter).registerDataSetObserver(mPageListener);
            mAdapter = adapter;
        }
        if (mPager != null) {
            // Clearing the selection first keeps setCurrentTab from deselecting an index that
            // belonged to the old tab set.
            mSelectedTab = -1;
            mLastOffset = -1.0f;
            updateTabs();
            requestLayout();
        }
    }

    final void updateTabs() {
        if (mAdapter == null) {
            removeAllViews();
        } else {
            // Tabs are rebuilt from scratch: old views are dropped, one view per adapter position
            // is added, then the pager's current item is selected, which needs mPager to be set.
            final int count = ((PagerAdapter) mAdapter).getCount();
            if (getChildCount() > 0) {
                removeAllViews();
            }
            for (int i = 0; i < count; i++) {
                View tabView = mAdapter.getTabView(i);
                tabView.setDrawingCacheEnabled(false);
                addView(tabView);
            }
            setCurrentTab(mPager.getCurrentItem());
        }
    }

    @Override
    public void addView(View child) {
        if (child.getLayoutParams() == null) {
            // Zero width with weight 1 gives each tab an equal share of the row, e.g. four tabs
            // each take a quarter.
            LinearLayout.LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
            lp.setMargins(0, 0, 0, 0);
            child.setLayoutParams(lp);
        }
        // A text tab takes the text styling stored from the layout or the setters.
        if (child instanceof TextView) {
            TextView tv = (TextView) child;
            if (mTextAppearance != 0) {
                tv.setTextAppearance(getContext(), mTextAppearance);
            }
            if (mTextSize != 0) {
                tv.setTextSize(mTextSizeUnit, mTextSize);
            }
            if (mTextColor != null) {
                tv.setTextColor(mTextColor);
            }
        }
        child.setFocusable(true);
        child.setClickable(true);
        super.addView(child);
        // Read after super.addView, so it is the child's position when added; updateTabs adds in
        // adapter order, so tab i jumps the pager to page i without animation.
        final int index = getTabCount() - 1;
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPager.setCurrentItem(index, false);
            }
        });
        child.setOnFocusChangeListener(this);
    }

    @Override
    public void childDrawableStateChanged(View child) {
        // Only a state change on the selected tab triggers a redraw of the widget.
        if (getTabCount() > 0 && child == getChildTabViewAt(mSelectedTab)) {
            invalidate();
        }
        super.childDrawableStateChanged(child);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    public void focusCurrentTab(int index) {
        final int oldTab = mSelectedTab;
        mPager.setCurrentItem(index, true);
        // The pager animates to the page, and focus moves only when the page actually changes.
        if (oldTab != index) {
            getChildTabViewAt(index).requestFocus();
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // The selected tab is drawn last so it stays on top.
        if (mSelectedTab == -1)
            return i;
        // With four children and mSelectedTab 1, draw slots 0, 1, 2, 3 map to children 0, 2, 3, 1,
        // so child 1 is drawn last.
        if (i == childCount - 1) {
            return mSelectedTab;
        }
        if (i >= mSelectedTab) {
            i++;
        }
        return i;
    }

    public View getChildTabViewAt(int index) {
        return getChildAt(index);
    }

    public int getTabCount() {
        return getChildCount();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        // Binds on its own only when the direct parent is a ViewPager; otherwise setViewPager must
        // be called.
        if (parent instanceof ViewPager) {
            setViewPager((ViewPager) parent);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus on the widget itself is passed to the selected tab, which then comes back here as
        // a tab focus.
        if (v == this && hasFocus && getTabCount() > 0) {
            getChildTabViewAt(mSelectedTab).requestFocus();
            return;
        }
        if (hasFocus) {
            final int tabCount = getTabCount();
            for (int i = 0; i < tabCount; i++) {
                if (getChildTabViewAt(i) == v) {
                    // Focusing a tab scrolls the pager to it; the resulting onPageSelected moves
                    // the selection through setCurrentTab.
                    mPager.setCurrentItem(i, true);
                    if (isShown()) {
                        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();

        // Both indexes are reset because they would otherwise point at removed children.
        mSelectedTab = -1;
        mCurrentScrollTab = -1;
    }

    @Override
    public void sendAccessibilityEventUnchecked(AccessibilityEvent event) {
        // Focus events are dropped while the widget itself holds focus, as focus moves straight on
        // to the selected tab; the event is recycled since it is never dispatched.
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED && isFocused()) {
            event.recycle();
            return;
        }
        super.sendAccessibilityEventUnchecked(event);
    }

    public void setDividerDrawable(int resId) {
        setDividerDrawable(getResources().getDrawable(resId));
    }

    @Override
    public void setDividerDrawable(Drawable d) {
        mDrawDivider = d;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        final int tabCount = getTabCount();
        for (int i = 0; i < tabCount; i++) {
            View child = getChildTabViewAt(i);
            child.setEnabled(enabled);
        }
    }

    public void setTextAppearance(int resid) {
        mTextAppearance = resid;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Every child must be a TextView or the cast throws; the stored id lets addView style
            // tabs added later.
            TextView v = (TextView) getChildAt(i);
            v.setTextAppearance(getContext(), resid);
        }
    }

    public void setTextColor(int color) {
        mTextColor = ColorStateList.valueOf(color);
        mIndicatorColor = color;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Same TextView requirement; the colour is also kept for later tabs.
            TextView v = (TextView) getChildAt(i);
            v.setTextColor(color);
        }
    }

    public void setTextColor(ColorStateList color) {
        mTextColor = color;
        // The indicator colour is the one for a selected and enabled tab, or white when the list
        // has no match.
        int[] slected = new int[]{
                android.R.attr.state_selected,
                android.R.attr.state_enabled
        };
        mIndicatorColor = mTextColor.getColorForState(slected, Color.WHITE);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            TextView v = (TextView) getChildAt(i);
            v.setTextColor(color);
        }
    }

    public void setTextSize(int unit, int size) {
        mTextSize = size;
        mTextSizeUnit = unit;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // The unit and size are stored so addView applies them to later tabs.
            TextView v = (TextView) getChildAt(i);
            v.setTextSize(unit, size);
        }
    }

    public void setViewPager(ViewPager vp) {
        // Listeners are added before mPager is set, and updateAdapter runs last because rebuilding
        // the tabs needs mPager.
        vp.setInternalPageChangeListener(mPageListener);
        vp.addOnAdapterChangeListener(mPageListener);
        mPager = vp;
        updateAdapter((PagerTabHostAdapter) vp.getAdapter());
    }

    public interface PagerTabHostAdapter {
        View getTabView(int position);
    }

    /**
     * One instance per widget serves as data-set observer on the adapter and as listener on the
     * pager, forwarding each event to the widget.
     */
    static class PageListener extends DataSetObserver implements ViewPager.OnAdapterChangeListener, ViewPager.OnPageChangeListener {
        final PagerTabHostWidget widget;
        private int mScrollState;
        private int currentIndex = 0;

        PageListener(PagerTabHostWidget holder) {
            widget = holder;
        }

        @Override
        public void onAdapterChanged(
                ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
            // Each adapter swap moves the observer to the new adapter and rebuilds the tabs.
            widget.updateAdapter((PagerTabHostAdapter) newAdapter);
        }

        @Override
        public void onChanged() {
            super.onChanged();
            widget.updateTabs();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Writes the scroll origin and fraction straight into the widget fields; nothing is
            // redrawn here.
            widget.mCurrentScrollTab = position;
            widget.mLastOffset = positionOffset;
        }

        @Override
        public void onPageSelected(int position) {
            currentIndex = position;
            widget.setCurrentTab(position);
        }
    }
}
