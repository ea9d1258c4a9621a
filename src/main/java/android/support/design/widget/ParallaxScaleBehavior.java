/*
 * Extends the app bar's scrolling so that pulling down past the expanded position stretches the
 * header instead of stopping there. Layout finds the header, the collapsing toolbar and a
 * reflected offset field once. Positive offsets then go through applyParallaxScroll, which moves
 * the bar, shifts the header by half, scales it and holds pinned toolbar children still. When a
 * nested scroll stops while pulled down, an animator returns the offset to zero, and a new nested
 * scroll cancels that animation.
 */
package android.support.design.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.design.animation.AnimationUtils;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.evvedor.candy.R;
import com.nineoldandroids.animation.ValueAnimator;

import java.lang.reflect.Field;

// 放在同包下以便访问AppBarLayout.Behavior的包级方法
public class ParallaxScaleBehavior extends AppBarLayout.Behavior {
	private static final String TAG = ParallaxScaleBehavior.class.getSimpleName();

	/**
	 * Moves the header view only; it stays null if no news_header view is found, which turns the
	 * stretch off.
	 */
	@SuppressWarnings("FieldCanBeLocal") private ViewOffsetHelper offsetHelper;

	private View headerView;

	private ValueAnimator animator;
	private Field currentOffsetField;
	private CollapsingToolbarLayout toolbarLayout;

	public ParallaxScaleBehavior() {
	}

	public ParallaxScaleBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 设置内容拉伸和滚动视差
	@SuppressWarnings("ConstantConditions") final int applyParallaxScroll(CoordinatorLayout coordinatorLayout,
	                                                                      AppBarLayout appBarLayout, int consumedDiff,
	                                                                      int max) {
		// Stretching stops once the requested offset passes max, which is half the header height,
		// and nothing happens before layout has found the header.
		if (consumedDiff <= max && offsetHelper != null) {
			int scrolled = super.setHeaderTopBottomOffset(coordinatorLayout, appBarLayout, consumedDiff, Integer.MIN_VALUE, max);
			if (scrolled == 0) return scrolled;
			// 同步Toolbar子View的滚动
			offsetToolbarChildren(toolbarLayout, -getTopAndBottomOffset());
			// 计算headerView拉伸放大比例
			float scale = consumedDiff == 0 ? 1f : (float) (appBarLayout.getHeight() + consumedDiff + 2) /
					(float) appBarLayout.getHeight();
			// 设置滚动视差为原来的一半
			offsetHelper.setTopAndBottomOffset(-getTopAndBottomOffset() / 2);
			// 设置拉伸放大
			scaleContent(scale);
			// 将当前偏移写入反射得到的字段
			if (currentOffsetField != null) try {
				currentOffsetField.set(toolbarLayout, getTopAndBottomOffset());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return scrolled;
		}
		return 0;
	}

	private void scaleContent(float scale) {
		// Clamped to at least 1 so the header is never shrunk below its natural size.
		scale = Math.max(1f, scale);
		ViewCompat.setScaleY(headerView, scale);
		ViewCompat.setScaleX(headerView, scale);
	}

	// 同步toolbar中子View的偏移
	private void offsetToolbarChildren(CollapsingToolbarLayout toolbarLayout, int offset) {
		if (toolbarLayout != null) {
			for (int i = 0, z = toolbarLayout.getChildCount(); i < z; i++) {
				View view = toolbarLayout.getChildAt(i);
				CollapsingToolbarLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams) view.getLayoutParams();
				// Pinned children get the negated bar offset, so they keep the same screen
				// position while the bar moves.
				if (params.getCollapseMode() == CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN) {
					getOffsetHelper(view).setTopAndBottomOffset(offset);
				}
			}
			Drawable scrim = toolbarLayout.getContentScrim();
			if (scrim != null) {
				Rect bounds = scrim.getBounds();
				// The scrim top becomes min(offset, 0): during a pull it is lifted by the pull
				// distance, otherwise it stays at 0.
				bounds.top = offset > 0 ? 0 : offset;
			}
		}
	}

	private void animateOffsetTo(final CoordinatorLayout coordinatorLayout, final AppBarLayout appBarLayout,
	                             int offset) {
		final int currentOffset = getTopBottomOffsetForScrollingSibling();
		// Already at the target, so any running animation is just stopped.
		if (currentOffset == offset) {
			if (animator != null && animator.isRunning()) animator.cancel();
			return;
		}
		// Built once; its listener stays bound to the coordinator and app bar passed on the first
		// call.
		if (animator == null) {
			animator = new ValueAnimator();
			animator.setInterpolator((Interpolator) AnimationUtils.DECELERATE_INTERPOLATOR);
			animator.addUpdateListener(new ParallaxOffsetUpdater(this, coordinatorLayout, appBarLayout));
		} else animator.cancel();
		float density = coordinatorLayout.getResources().getDisplayMetrics().density;
		// Moves at 300 dp per second: 150 px at density 3 is 50 dp, which gives about 167 ms.
		animator.setDuration(Math.round((Math.abs(currentOffset - offset) / density) * 1000f / 300f));
		animator.setIntValues(new int[] {currentOffset, offset});
		animator.start();
	}

	final int getParallaxRange() {
		return headerView != null ? headerView.getHeight() / 2 : 0;
	}

	private static ViewOffsetHelper getOffsetHelper(View view) {
		// Caches one helper per view in the view's tag, so repeated offsets reuse the same helper.
		ViewOffsetHelper helper = (ViewOffsetHelper) view.getTag(R.id.view_offset_helper);
		if (helper == null) {
			helper = new ViewOffsetHelper(view);
			view.setTag(R.id.view_offset_helper, helper);
		}
		return helper;
	}

	private View findHeaderView(AppBarLayout appBarLayout) {
		return appBarLayout.findViewById(R.id.news_header);
	}

	// 反射获取CollapsingToolbarLayout的字段currentOffset，下拉时写入当前偏移
	private void reflectCurrentOffsetField() {
		try {
			Field field = CollapsingToolbarLayout.class.getDeclaredField("currentOffset");
			field.setAccessible(true);
			currentOffsetField = field;
		} catch (Exception ignored) {
		}
	}

	private CollapsingToolbarLayout findToolbarLayout(AppBarLayout appBarLayout) {
		for (int i = 0, z = appBarLayout.getChildCount(); i < z; i++) {
			View child = appBarLayout.getChildAt(i);
			if (child instanceof CollapsingToolbarLayout) {
				return (CollapsingToolbarLayout) child;
			}
		}
		return null;
	}

	// 取消ViewGroup的剪裁拉伸内容
	private void disableClipChildren(CoordinatorLayout coordinatorLayout, View targetView) {
		ViewGroup parent = (ViewGroup) targetView.getParent();
		// Requires the header to be a descendant of coordinatorLayout, because the walk only ends
		// on reaching it.
		while (parent != coordinatorLayout) {
			parent.setClipChildren(false);
			parent = (ViewGroup) parent.getParent();
		}
		coordinatorLayout.setClipChildren(false);
	}

	@Override int setHeaderTopBottomOffset(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, int newOffset, int minOffset,
	                int maxOffset) {
		// Children are clipped only at or above rest, so a stretched header can draw outside the
		// bar.
		appBarLayout.setClipChildren(newOffset <= 0);
		int ret;
		// At or above rest and scrolling up, the standard behavior moves the bar, and the stretch
		// is undone with clipping restored.
		if (getTopAndBottomOffset() <= 0 && newOffset < 0) {
			ret = super.setHeaderTopBottomOffset(coordinatorLayout, appBarLayout, newOffset, minOffset, maxOffset);
			if (ret == 0 && newOffset > 0 && maxOffset == 0) {
				ret = applyParallaxScroll(coordinatorLayout, appBarLayout, newOffset, getParallaxRange());
			} else {
				scaleContent(1f);
				appBarLayout.setClipChildren(true);
			}
		} else {
			ret = applyParallaxScroll(coordinatorLayout, appBarLayout, newOffset, getParallaxRange());
		}
		return ret;
	}

	@Override public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type) {
		// Pulled past rest, the bar animates back to 0 instead of taking the default settling.
		if (getTopAndBottomOffset() > 0) {
			animateOffsetTo(coordinatorLayout, child, 0);
		} else {
			super.onStopNestedScroll(coordinatorLayout, child, target, type);
		}
	}

	@Override public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout layout, int index) {
		// Lookups run only while their result is still null, so later layouts keep what was first
		// found.
		if (offsetHelper == null) {
			headerView = findHeaderView(layout);
			if (headerView != null) {
				offsetHelper = new ViewOffsetHelper(headerView);
				disableClipChildren(parent, headerView);
			}
		}
		if (toolbarLayout == null) {
			toolbarLayout = findToolbarLayout(layout);
		}
		if (currentOffsetField == null) reflectCurrentOffsetField();
		return super.onLayoutChild(parent, layout, index);
	}

	@Override public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target,
	                           int nestedScrollAxes, int type) {
		boolean ret = super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
		// A new gesture cancels any pending spring-back, so the user takes over from the current
		// offset.
		if (ret && animator != null) animator.cancel();
		return ret;
	}

	// 被dispatchOffsetUpdates调用时不返回正的偏移
	@Override public int getTopAndBottomOffset() {
		int ret;
		// Stack frame 3 is taken as this method's caller; when it is named dispatchOffsetUpdates,
		// positive offsets are reported as 0.
		if (Thread.currentThread().getStackTrace()[3].getMethodName().equals("dispatchOffsetUpdates")) {
			ret = Math.min(0, super.getTopAndBottomOffset());
		} else ret = super.getTopAndBottomOffset();
		return ret;
	}
}
