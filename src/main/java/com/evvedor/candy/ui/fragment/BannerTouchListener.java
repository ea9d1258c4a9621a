package com.evvedor.candy.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evvedor.candy.util.ViewPagerAutoScroll;

/**
 * Pauses banner auto-scroll while a finger is down and restarts it with the same 3000 ms interval
 * on release, or on cancel when a parent takes over the gesture.
 */
class BannerTouchListener implements View.OnTouchListener {

    final BannerAdapter adapter;
    final ViewGroup pagerGroup;

    BannerTouchListener(BannerAdapter adapter, ViewGroup container) {
        this.adapter = adapter;
        this.pagerGroup = container;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ViewPagerAutoScroll.stopAutoScroll((ViewPager) pagerGroup);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            ViewPagerAutoScroll.startAutoScroll((ViewPager) pagerGroup, 3000);
        }
        // Returning false leaves the event unconsumed, so the pager still swipes and taps still
        // reach the click handling.
        return false;
    }
}
