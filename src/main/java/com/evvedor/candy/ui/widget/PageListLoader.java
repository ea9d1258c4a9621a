/*
 * Wraps one scrolling content view between a header above it and a footer below it. The user can
 * drag past the content's top to refresh or past its bottom to load more. The group rests scrolled
 * by headerHeight, which hides the header, and a drag moves that offset by half the finger
 * distance. onInterceptTouchEvent uses canPull to decide which drags it takes. onTouchEvent moves
 * the view and updates the header or footer state. On release, startRefresh or startLoadMore calls
 * the PageLoadListener, and finishRefresh or finishLoadNoMore later scrolls back.
 */
package com.evvedor.candy.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.evvedor.candy.R;

public class PageListLoader extends ViewGroup {
	/**
	 * Integer.MAX_VALUE marks that no move has been seen since the last release, so the next
	 * ACTION_MOVE starts from its own y.
	 */
	private float lastY = Integer.MAX_VALUE;
	private boolean pullRefreshEnable = false, pullLoadEnable=true, refreshing;
	/**
	 * footerHeight and refreshThreshold are overwritten on each measure; scrollSpeed is
	 * milliseconds per pixel in scrollBackToHeader.
	 */
	private int headerHeight, footerHeight = 0, refreshThreshold = 60, scrollSpeed = 5, maxScrollDuration = 1000;
	/**
	 * 负数 头部， 正数 脚下， 0 无方向
	 */
	private int pullDirection = 0;
	/**
	 * The header and footer must implement PullStateView, since every state change casts them.
	 */
	private View headerView, footerView, contentView, emptyView;
	private Scroller scroller;
	/*0表示默认，1表示滑动中*/
	private int touchState = 0, touchSlop;
	private float downY, downX;
	/**
	 * loadFinished blocks further load-more starts until finishRefresh clears it.
	 */
	private boolean footerLoading = false, loadFinished = false;
	private PageLoadListener loadingListener;
	private boolean firstLayout=true;

	public PageListLoader(Context context) {
		this(context, null);
	}

	public PageListLoader(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.pageListLoaderStyle);
	}

	public PageListLoader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initView(context, attrs, defStyle);
	}

	/**
	 * Takes the content's place in its current parent, at the same index and with the same layout
	 * params, then adds the content between the header (index 0) and the footer.
	 */
	public PageListLoader(View content) {
		this(content.getContext());
		contentView = content;
		ViewGroup parent = (ViewGroup) contentView.getParent();
		if (parent != null) {
			ViewGroup.LayoutParams params = contentView.getLayoutParams();
			int index = parent.indexOfChild(contentView);
			parent.removeView(contentView);
			parent.addView(this, index, params);
		}
		this.setBackgroundDrawable(contentView.getBackground());
		contentView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Calls super.addView so the addView override below does not run; contentView is already
		// set.
		super.addView(contentView, 1);
	}

	private void initView(Context context, AttributeSet attrs, int defStyle) {
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		scroller = new Scroller(getContext());

		// 获取默认主题属性，结果未使用
		context.obtainStyledAttributes(R.styleable.Theme);

		// headerRes and footerRes keep the stock layouts unless pll_headerLayout or
		// pll_footerLayout is given.
		TypedArray ar = context.obtainStyledAttributes(attrs, R.styleable.PageListLoader, defStyle, 0);
		int headerRes = R.layout.cu_default_header;
		int footerRes = R.layout.cu_default_footer;
		int count = ar.getIndexCount();
		for (int i = 0; i < count; i++) {
			int attr = ar.getIndex(i);
			// 0: header 布局, 1: footer 布局
			if (attr == R.styleable.PageListLoader_pll_headerLayout) {
				headerRes = ar.getResourceId(attr, headerRes);
			} else if (attr == R.styleable.PageListLoader_pll_footerLayout) {
				footerRes = ar.getResourceId(attr, footerRes);
			}
		}
		headerView = inflate(context, headerRes, null);
		footerView = inflate(context, footerRes, null);
		// The header stays at index 0 so the content can later be inserted at index 1, ahead of
		// the footer.
		super.addView(headerView, 0);
		super.addView(footerView);
	}

	private boolean canAdapterViewScroll(int pullDirection) {
		boolean canScroll = true;
		AdapterView adapterView = (AdapterView) contentView;
		int firstVisiblePosition, lastVisiblePosition, count;
		count = adapterView.getCount();
		int childCount = adapterView.getChildCount();
		firstVisiblePosition = adapterView.getFirstVisiblePosition();
		// One past the last visible position: with 10 items, first 6 and 4 children, this is 10,
		// so the last item is on screen.
		lastVisiblePosition = firstVisiblePosition + childCount;

		// An empty adapter counts as not scrollable, so a pull in either direction is allowed.
		if (count == 0) {
			canScroll = false;
		} else if (pullDirection > 0) { // 下方
			if (lastVisiblePosition >= count) {
				View lastVisibleChild = adapterView.getChildAt(childCount - 1);
				// At the end, the list can still scroll until the last child's bottom reaches the
				// content view's height.
				if (lastVisibleChild != null
						&& lastVisibleChild.getBottom() >= contentView
								.getHeight()) {
					canScroll = false;
				}
			}
		} else if (pullDirection < 0) { // 上方
			if (firstVisiblePosition <= 0) {
				View firstVisibleChild = adapterView.getChildAt(0);
				if (firstVisibleChild != null && firstVisibleChild.getTop() >= 0) {
					canScroll = false;
				}
			}
		}
		return canScroll;
	}

	private void startRefresh() {
		refreshing = true;
		((PullStateView) headerView).setState(2);
		if (loadingListener != null) {
			// Scrolls to offset 0, where the header is fully visible; with no listener, the pull
			// is undone instead.
			autoScroll(-getScrollY());
			loadingListener.onRefresh(this);
		} else {
			resetScroll();
		}
	}

	private boolean canPull(int distance) {
		if (distance == 0) {
			return false;
		}
		if (!pullRefreshEnable && !pullLoadEnable) {
			return false;
		}
		// While the header or footer is partly shown, any vertical drag is taken so the user can
		// push it back.
		if (getScrollY() != headerHeight) {
			return true;
		}
		// Kept for onTouchEvent: a negative value is a downward finger drag (header), a positive
		// one an upward drag (footer).
		pullDirection = distance;
		// The content gets the drag first while it can still scroll that way.
		if (canScrollContent(distance))
			return false;
		if (distance < 0) {
			//下拉刷新
			return pullRefreshEnable;
		} else {
			//上拉加载更多
			return pullLoadEnable;
		}
	}

	private void startLoadMore() {
		footerLoading = true;
		((PullStateView) footerView).setState(2);
		if (loadingListener != null) {
			// Scrolls to headerHeight + footerHeight, the offset at which the footer is fully
			// visible below the content.
			autoScroll(headerHeight + footerHeight - getScrollY());
			loadingListener.onLoadMore(this);
		} else {
			resetScroll();
		}
	}

	/**
	 * 滚动到列表头部
	 */
	private void scrollBackToHeader() {
		int distance = headerHeight - getScrollY();
		// Slower than autoScroll: 100 px at scrollSpeed 5 takes 500 ms.
		smoothScroll(distance, Math.abs(distance) * scrollSpeed);
	}

	public void finishRefresh() {
		// Re-enabling pull-load also clears footerLoading, and loadFinished is reset below, so
		// load-more works again after a refresh.
		setPullLoadEnable(true);
		if (footerLoading) {
			footerLoading = false;
			((PullStateView) footerView).setState(0);
		}
		((PullStateView) headerView).setState(5);
		refreshing = false;
		scrollBackToHeader();
		loadFinished = false;
	}

	void smoothScroll(int distance, int duration) {
		if (distance != 0) {
			scroller.startScroll(0, getScrollY(), 0, distance, duration);
			invalidate();
		}
	}

	/**
	 * 内容是否还能够滚动
	 */
	public boolean canScrollContent(int direction) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) { // android 4.0以下
			if (contentView instanceof AdapterView) {
				return canAdapterViewScroll(direction);
			} else if (direction < 0) {
				return contentView.getScrollY() > 0;
			} else {
				return contentView.getScrollY() < contentView.getMeasuredHeight();
			}
		} else {
			return ViewCompat.canScrollVertically(contentView, direction);
		}
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		// The first added child that is not the header or footer becomes the content, which is how
		// a child declared in XML is picked up.
		if (child != headerView && child != footerView && contentView == null) {
			contentView = child;
		}
	}

	public void finishLoadNoMore() {
		refreshing = false;
		loadFinished = true;
		((PullStateView) footerView).setState(4);
		scrollBackToHeader();
	}

	void autoScroll(int distance) {
		// The duration in ms equals the distance in pixels: 120 px takes 120 ms.
		smoothScroll(distance, Math.abs(distance));
	}

	public void resetScroll() {
		autoScroll(headerHeight - getScrollY());
	}

	public boolean canScrollVertically(int direction) {
		return canAdapterViewScroll(direction);
	}

	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public int getCurrentScrollY() {
		// Offset relative to the rest position: 0 at rest, negative while the header is pulled
		// down, e.g. -90 when 90 px of the header show.
		return getScrollY() - headerHeight;
	}

	public View getEmptyView() {
		return emptyView;
	}

	@SuppressLint("ClickableViewAccessibility")
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				downX = x;
				downY = y;
				// A touch that lands during a running scroll animation is intercepted at once, so
				// onTouchEvent can stop the animation.
				touchState = scroller.isFinished() ? 0 : 1;
				break;
			case MotionEvent.ACTION_MOVE:
				int distance = (int) (downY - y);
				// A move is taken only past the touch slop and only if it is more vertical than
				// horizontal, e.g. dy 30 with dx 10.
				if (Math.abs(distance) > touchSlop
						&& Math.abs(downX - x) / Math.abs(downY - y) < 1) {
					if (canPull(distance)) {
						touchState = 1;
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				touchState = 0;
				break;
		}
		return touchState == 1;
	}

	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// The header sits above the content at the top; the resting scroll of headerHeight moves
		// it out of sight.
		headerView.layout(0, 0, right - left, headerHeight);
		contentView.layout(0, headerView.getBottom(), getWidth(), contentView
				.getMeasuredHeight() + headerView.getBottom());
		footerView.layout(0, contentView.getBottom(),
				right - left, contentView.getBottom()
						+ footerView.getMeasuredHeight());
		if (emptyView != null) {
			int emptyTop = (getMeasuredHeight() - emptyView.getMeasuredHeight()) / 2;
			int emptyLeft = (getMeasuredWidth() - emptyView.getMeasuredWidth()) / 2;
			emptyView.layout(emptyLeft,
					emptyTop,
					emptyLeft + emptyView.getMeasuredWidth(),
					emptyTop + emptyView.getMeasuredHeight());
		}
		if (firstLayout){
			// Only the first layout moves to the rest offset; later layouts keep the current
			// scroll.
			resetScroll();
			firstLayout=false;
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		int exactWidthSpec = MeasureSpec.makeMeasureSpec(widthSpecSize,
				MeasureSpec.EXACTLY);
		int exactHeightSpec = MeasureSpec.makeMeasureSpec(heightSpecSize,
				MeasureSpec.EXACTLY);
		// The content fills the full size given to this view, and that is also this view's own
		// size; the header and footer lie outside it and show only by scrolling.
		contentView.measure(exactWidthSpec, exactHeightSpec);
		measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
		measureChild(footerView, widthMeasureSpec, heightMeasureSpec);

		if (emptyView != null) {
			measureChild(emptyView, widthMeasureSpec, heightMeasureSpec);
		}

		headerHeight = headerView.getMeasuredHeight();
		footerHeight = footerView.getMeasuredHeight();
		// The release threshold equals the header height, so a refresh starts only once the whole
		// header has been pulled into view.
		refreshThreshold = headerHeight;
		setMeasuredDimension(contentView.getMeasuredWidth(),
				contentView.getMeasuredHeight());
	}

	protected void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(state);
	}

	protected Parcelable onSaveInstanceState() {
		return super.onSaveInstanceState();
	}

	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float y = event.getY();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}
				lastY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				if (lastY == Integer.MAX_VALUE) {
					lastY = y;
				}
				int distance = (int) (lastY - y);
				// A move against the pull direction is refused unless a refresh or load is
				// running.
				if (pullDirection * distance < 0 && !refreshing && !footerLoading) { //阻止滚过头
					return false;
				}
				// Halves the finger movement as drag resistance: a 40 px finger move scrolls 20
				// px.
				distance /= 2;
				lastY = y;
				scrollTo(0, distance + getScrollY());
				if (pullDirection <= 0) { //下拉
					((PullStateView) headerView).onPullDistance(getCurrentScrollY());
					if (!refreshing && pullRefreshEnable) {
						// With an 80 px header, the release state shows once the offset goes below
						// -80, i.e. scrollY below 0.
						if (getCurrentScrollY() < -refreshThreshold) {
							((PullStateView) headerView).setState(1);
						} else {
							((PullStateView) headerView).setState(0);
						}
					}
				} else { //上拉
					if (!footerLoading && pullLoadEnable && !loadFinished) {
						// The footer reaches its release state once scrolled past its full height
						// below the content.
						if (getScrollY() > headerHeight + footerHeight) {
							((PullStateView) footerView).setState(1);
						} else {
							((PullStateView) footerView).setState(0);
						}
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				lastY = Integer.MAX_VALUE;
				if (pullDirection <= 0) {
					if (getCurrentScrollY() < -refreshThreshold && !refreshing) {
						startRefresh();
					} else {
						resetScroll();
					}
				} else {
					if (getScrollY() > (headerHeight + footerHeight) && !footerLoading && !loadFinished) {
						startLoadMore();
					} else {
						resetScroll();
					}
				}
				touchState = 0;
				break;
		}
		return true;
	}

	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		// Always passes false, so children cannot stop this view from intercepting a pull.
		super.requestDisallowInterceptTouchEvent(false);
	}

	public void setAdapterView(View adapterView) {
		this.contentView = adapterView;
		super.addView(adapterView, 1);
	}

	/**
	 * 设置空View
	 */
	public void setEmptyView(View emptyView) {
		if (this.emptyView != emptyView) {
			if (this.emptyView != null) {
				this.removeViewInLayout(this.emptyView);
			}
			this.emptyView = emptyView;
			// A view still attached elsewhere is detached first, since a view can have only one
			// parent.
			if (this.emptyView.getParent() != null) {
				((ViewGroup) this.emptyView.getParent())
						.removeView(this.emptyView);
			}
			this.emptyView.setVisibility(GONE);
			super.addView(this.emptyView);
		}
	}

	/**
	 * @param loadingListener 加载监听器
	 */
	public void setOnLoadingListener(PageLoadListener loadingListener) {
		this.loadingListener = loadingListener;
	}

	/**
	 * 设置允许上拉加载状态
	 */
	public void setPullLoadEnable(boolean pullLoadEnable) {
		// Acts only on a change; disabling also scrolls any shown footer back.
		if (this.pullLoadEnable != pullLoadEnable) {
			this.pullLoadEnable = pullLoadEnable;
			if (!this.pullLoadEnable) {
				resetScroll();
			} else {
				footerLoading = false;
			}
		}
	}

	/**
	 * 设置允许下拉刷新状态
	 */
	public void setPullRefreshEnable(boolean pullRefreshEnable) {
		this.pullRefreshEnable = pullRefreshEnable;
		// Unlike setPullLoadEnable, this runs even when the value is unchanged.
		if (!this.pullRefreshEnable) {
			resetScroll();
		} else {
			refreshing = false;
		}
	}
}
