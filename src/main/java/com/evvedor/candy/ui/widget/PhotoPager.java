/*
 * ViewPager whose touch interception turns an IllegalArgumentException from the standard
 * implementation into a plain not-intercepted result, so that event is dropped instead of
 * propagating the exception.
 */
package com.evvedor.candy.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PhotoPager extends ViewPager {

    public PhotoPager(Context context) {
        super(context);
    }

    public PhotoPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            //触发异常，忽略这次事件
            return false;
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
    }
}
