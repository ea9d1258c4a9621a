package com.evvedor.candy.ui.activity.util;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A screen that closes with a swipe to the right starting at its left edge, as the back key does.
 */
public class SwipeBackActivity extends BaseActivity {

    private GestureDetector swipeDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeDetector = new GestureDetector(this, new SwipeBackListener(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeDetector != null && swipeDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Detects a fast rightward swipe that starts within the left tenth of the window. */
    static class SwipeBackListener extends GestureDetector.SimpleOnGestureListener {

        private final SwipeBackActivity activity;

        SwipeBackListener(SwipeBackActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 == null || e2 == null) {
                return false;
            }
            int width = activity.getWindow().getDecorView().getWidth();
            float dx = e2.getX() - e1.getX();
            if (e1.getX() < width / 10f && dx > width / 3f && Math.abs(velocityX) > Math.abs(velocityY)) {
                activity.onBackPressed();
                return true;
            }
            return false;
        }
    }
}
