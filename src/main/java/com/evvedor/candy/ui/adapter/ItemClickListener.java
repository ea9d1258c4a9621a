/*
 * Click handler for pager pages that reads the page's position from the ItemTag stored under
 * R.id.type_position and reports it together with the enclosing ViewPager. Nothing is reported
 * when the tag is missing, no ItemListener is set, or the view's direct parent is not a ViewPager.
 */
package com.evvedor.candy.ui.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewParent;

import com.evvedor.candy.R;

/**
 * Forwards a page tap to the adapter's ItemListener with the position kept in the page's ItemTag.
 */
class ItemClickListener implements View.OnClickListener {

    final BasePagerAdapter<?> adapter;

    ItemClickListener(BasePagerAdapter<?> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ItemTag tag = (ItemTag) v.getTag(R.id.type_position);
        ViewParent parent = v.getParent();
        if (tag != null && adapter.itemListener != null && parent instanceof ViewPager) {
            adapter.itemListener.onBannerClick((ViewPager) parent, tag.position);
        }
    }
}
