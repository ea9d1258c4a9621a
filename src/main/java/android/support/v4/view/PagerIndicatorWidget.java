/*
 * Draws a centred row of page dots for a ViewPager, one pass of a single drawable per page, with
 * the current page drawn in the selected state. The widget finds its pager by a resource id
 * searched through its ancestors, or else takes a ViewPager parent, then registers one listener
 * object for page selection, adapter swaps and adapter data changes. Selection, adapter and data
 * events lead into setCurrentTab or updateTabs, which refresh the dot count and selection and
 * invalidate. onMeasure computes the row width that onDraw uses to centre the dots.
 */
package android.support.v4.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;

import com.evvedor.candy.R;

@ViewPager.DecorView
public class PagerIndicatorWidget extends View {
	private int mMargin = 5;
	private int mSelectorHeight = 0;
	private int mSelectorWidth = 0;
	private int mMeasureItemWidth = 0;
	private Drawable mIndicatorDrawable;
	private Rect mDrawRect = new Rect();
	private int mnCount = 0;
	/**
	 * -1 means no dot is selected, since onDraw's loop index never equals it.
	 */
	private int mSelectedTab = -1;
	private final PageListener mPageListener = new PageListener();
	private int mResid ;

	/**
	 * One object acts as page listener, adapter listener and adapter data observer, so
	 * updateAdapter must unregister it from the old adapter before registering it with the new
	 * one.
	 */
	private class PageListener extends DataSetObserver implements ViewPager.OnPageChangeListener, ViewPager.OnAdapterChangeListener {
		private int mScrollState;

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			setCurrentTab(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			mScrollState = state;
		}

		@Override
		public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
			updateAdapter(newAdapter);
		}

		@Override
		public void onChanged() {
			super.onChanged();
			updateTabs();
		}
	}

	ViewPager mPager;
	private PagerAdapter mAdapter;

	public PagerIndicatorWidget(Context context) {
		this(context, null);
	}

	public PagerIndicatorWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerIndicatorWidget);
		mMargin = a.getDimensionPixelSize(R.styleable.PagerIndicatorWidget_pagerIndicatorMargin, 5);
		Drawable d = a.getDrawable(R.styleable.PagerIndicatorWidget_pagerIndicator);
		setListSelector(d);
		// -1 when the attribute is absent, which makes onAttachedToWindow fall back to a ViewPager
		// parent.
		mResid = a.getResourceId(R.styleable.PagerIndicatorWidget_pagerIndicatorViewPager, -1);
		a.recycle();
	}

	/**
	 * Searches each ancestor's whole subtree, nearest ancestor first, so the closest view with the
	 * id wins; returns null once the root is passed.
	 */
	private ViewPager findPager(View startView, int id) {
		ViewPager result = null;
		// The root's parent is not a View, and the walk ends there.
		View parent = startView.getParent() instanceof View ? (View) startView.getParent() : null;
		if (parent != null) {
			View v = parent.findViewById(id);
			if (v == null) {
				result = findPager(parent, id);
			} else {
				result = (ViewPager) v;
			}
		}
		return result;
	}

	final void setCurrentTab(int index) {
		// Out-of-range indexes are ignored, including any index when the count is zero, so the
		// previous selection stays.
		if (index >= 0 && index < mnCount) {
			mSelectedTab = index;
			invalidate();
			if (isShown()) {
				sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
			}
		}
	}

	final void updateAdapter(PagerAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mPageListener);
			mAdapter = null;
		}
		if (adapter != null) {
			adapter.registerDataSetObserver(mPageListener);
			mAdapter = adapter;
		}
		// updateTabs reads mPager.getCurrentItem(), so it runs only once a pager is set; the
		// selection is reset to -1 first so a rejected index leaves nothing selected.
		if (mPager != null) {
			mSelectedTab = -1;
			updateTabs();
			requestLayout();
		}
	}

	final void updateTabs() {
		bringToFront();
		if (mAdapter != null) {

			mnCount = mAdapter.getCount();
			int tab = mPager.getCurrentItem();
			// For a PagerAdapterWrapper the dot count comes from getActureCount instead of
			// getCount.
			if (mAdapter instanceof PagerAdapterWrapper) {
				mnCount = ((PagerAdapterWrapper) mAdapter).getActureCount();
			}
			setCurrentTab(tab);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mResid != -1) {
			ViewPager pager = findPager(this, mResid);
			if (pager != null) {
				setViewPager(pager);
			}
		} else {
			ViewParent parent = getParent();
			if (parent instanceof ViewPager) {
				setViewPager((ViewPager) parent);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = mnCount;
		// Example: width 200, three dots 10 wide with margin 5 and no padding give
		// mMeasureItemWidth 40, so s is 80 and dots start at 80, 95 and 110.
		int s = (getMeasuredWidth() - mMeasureItemWidth) / 2;
		for (int i = 0; i < count; i++) {
			// The one drawable is shared by all dots, so its state is reset each pass; otherwise
			// the selected state would carry over to later dots.
			mIndicatorDrawable.setState(EMPTY_STATE_SET);
			mDrawRect.left = (mMargin + mSelectorWidth) * i + s;
			mDrawRect.top = getPaddingTop();
			mDrawRect.bottom = mDrawRect.top + mSelectorHeight;
			mDrawRect.right = mDrawRect.left + mSelectorWidth;
			mIndicatorDrawable.setBounds(mDrawRect);
			if (i == mSelectedTab) {
				mIndicatorDrawable.setState(SELECTED_STATE_SET);
			}
			mIndicatorDrawable.draw(canvas);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		mMeasureItemWidth = (mnCount) * (mSelectorWidth + mMargin) - mMargin + getPaddingLeft() + getPaddingRight();
		// An exact width is kept, and onDraw centres the row within it.
		setMeasuredDimension(widthSpecMode == MeasureSpec.EXACTLY ? widthSize : mMeasureItemWidth, getPaddingBottom() + getPaddingTop() + mSelectorHeight);
	}

	@Override
	public void sendAccessibilityEventUnchecked(AccessibilityEvent event) {
		// Drop focus events while this view is focused.
		if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED && isFocused()) {
			event.recycle();
		} else {
			super.sendAccessibilityEventUnchecked(event);
		}
	}

	public void setDrawableMargin(int margin) {
		this.mMargin = margin;
		requestLayout();
	}

	public void setListSelector(Drawable drawable) {
		this.mIndicatorDrawable = drawable;
		// The drawable must be non-null here; its intrinsic size fixes every dot's size and the
		// measured height.
		mSelectorHeight = mIndicatorDrawable.getIntrinsicHeight();
		mSelectorWidth = mIndicatorDrawable.getIntrinsicWidth();
		requestLayout();
	}

	public void setViewPager(ViewPager vp) {
		// The listeners are removed before they are added, so repeated calls do not register them
		// twice.
		vp.setInternalPageChangeListener(mPageListener);
		vp.removeOnPageChangeListener(mPageListener);
		vp.addOnPageChangeListener(mPageListener);
		vp.removeOnAdapterChangeListener(mPageListener);
		vp.addOnAdapterChangeListener(mPageListener);
		mPager = vp;
		// Called after mPager is set so that updateAdapter's pager check passes and the dots are
		// refreshed.
		updateAdapter(vp.getAdapter());
	}
}
