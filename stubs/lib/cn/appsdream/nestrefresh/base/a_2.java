/*
 * Replacement of the pull-to-refresh library "cn.appsdream.nestrefresh" (NestRefreshLayout), which
 * no registry serves. Written from this app's calls only. a_2 is the name this app's code gives
 * to the refresh layout base: l() = this load has finished, m() = everything is loaded,
 * f() = show the refreshing header.
 */
package cn.appsdream.nestrefresh.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Holds one scrolling content view. Pulled down at its top, a header appears and, when released
 * past the header's height, the listener is asked to refresh; pulled up at its bottom, a footer
 * appears and the listener is asked to load more. The content follows the finger at half speed.
 * An empty view, when set, lies over the content.
 */
public class a_2 extends FrameLayout {

    private static final int IDLE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;
    private static final int REFRESHING = 3;
    private static final int LOADING = 4;

    protected View targetView;
    private final TextView headerView;
    private final TextView footerView;
    private View emptyView;
    private d_2 listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean loadAll;
    private int state = IDLE;
    private final int touchSlop;
    private final int triggerDistance;
    private float downY;
    private float offset;

    public a_2(Context context) {
        this(context, null);
    }

    public a_2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public a_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());
        headerView = makeIndicator(context, Gravity.TOP);
        footerView = makeIndicator(context, Gravity.BOTTOM);
        addView(headerView);
        addView(footerView);
        resetIndicators();
    }

    private TextView makeIndicator(Context context, int gravity) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, triggerDistance, gravity));
        view.setVisibility(GONE);
        return view;
    }

    /** The content is the first child that is not the header, the footer or the empty view. */
    protected View findTarget() {
        if (targetView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headerView && child != footerView && child != emptyView) {
                    targetView = child;
                    break;
                }
            }
        }
        return targetView;
    }

    public void setOnLoadingListener(d_2 listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public boolean isRefreshing() {
        return state == REFRESHING;
    }

    public boolean isLoadingMore() {
        return state == LOADING;
    }

    public boolean isLoadAll() {
        return loadAll;
    }

    /** Replaces the empty view; the caller decides whether it shows. */
    public void setEmptyView(View view) {
        if (emptyView != null) {
            removeView(emptyView);
        }
        emptyView = view;
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public View getEmptyView() {
        return emptyView;
    }

    /** Shows the refreshing header without asking the listener (l() hides it). */
    public void f() {
        state = REFRESHING;
        moveTo(triggerDistance);
        headerView.setText("正在刷新...");
    }

    /** A refresh or load has finished: the header and footer go away. */
    public void l() {
        if (state == REFRESHING) {
            // A new first page: more may come again.
            loadAll = false;
        }
        state = IDLE;
        moveTo(0);
    }

    /** Everything is loaded: pulling up loads no more until the next refresh. */
    public void m() {
        loadAll = true;
        state = IDLE;
        moveTo(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (findTarget() == null || state == REFRESHING || state == LOADING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                state = IDLE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && pullRefreshEnable && !targetView.canScrollVertically(-1)) {
                    state = PULL_DOWN;
                    downY = ev.getY();
                    return true;
                }
                if (dy < -touchSlop && pullLoadEnable && !loadAll && !targetView.canScrollVertically(1)) {
                    state = PULL_UP;
                    downY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state != PULL_DOWN && state != PULL_UP) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - downY) / 2f;
                moveTo(state == PULL_DOWN ? Math.max(0, dy) : Math.min(0, dy));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return true;
        }
    }

    private void release() {
        if (state == PULL_DOWN && offset >= triggerDistance) {
            state = REFRESHING;
            moveTo(triggerDistance);
            if (listener != null) {
                listener.a(this);
            }
        } else if (state == PULL_UP && -offset >= triggerDistance) {
            state = LOADING;
            moveTo(-triggerDistance);
            if (listener != null) {
                listener.b(this);
            }
        } else {
            state = IDLE;
            moveTo(0);
        }
    }

    /** Moves the content by the given offset (positive: pulled down) and updates the indicators. */
    private void moveTo(float offset) {
        this.offset = offset;
        if (findTarget() != null) {
            targetView.setTranslationY(offset);
        }
        headerView.setTranslationY(offset - triggerDistance);
        footerView.setTranslationY(offset + triggerDistance);
        headerView.setVisibility(offset > 0 ? VISIBLE : GONE);
        footerView.setVisibility(offset < 0 ? VISIBLE : GONE);
        if (state == PULL_DOWN) {
            headerView.setText(offset >= triggerDistance ? "释放立即刷新" : "下拉刷新");
        } else if (state == REFRESHING) {
            headerView.setText("正在刷新...");
        } else if (state == PULL_UP) {
            footerView.setText(-offset >= triggerDistance ? "释放加载更多" : "上拉加载更多");
        } else if (state == LOADING) {
            footerView.setText("正在加载...");
        }
        if (offset == 0) {
            resetIndicators();
        }
    }

    private void resetIndicators() {
        headerView.setTranslationY(-triggerDistance);
        footerView.setTranslationY(triggerDistance);
        headerView.setVisibility(GONE);
        footerView.setVisibility(GONE);
    }
}
