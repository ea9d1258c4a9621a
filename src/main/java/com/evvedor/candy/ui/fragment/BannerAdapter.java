/*
 * Supplies the banner pager's pages. Each page is one image view showing a HotPic picture. A view
 * is inflated only when no reused one is given, and the touch listener is attached at that point.
 * Every lookup by position goes through getHotPic.
 */
package com.evvedor.candy.ui.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ImageLoader;
import com.evvedor.candy.net.model.HotPic;
import com.evvedor.candy.ui.adapter.BasePagerAdapter;

/**
 * Banner pages for the home pager (HomeFragment, or the older TabMainFragment), with one image view
 * per HotPic.
 */
class BannerAdapter extends BasePagerAdapter<HotPic> {

    final Fragment homeFragment;

    public BannerAdapter(Fragment homeFragment, Context context) {
        super(context);
        this.homeFragment = homeFragment;
    }

    @Override
    protected View createItemView(int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_banner, parent, false);
            // The parent given here is cast to ViewPager by the touch listener, so this adapter
            // has to back a ViewPager.
            convertView.setOnTouchListener(new BannerTouchListener(this, parent));
        }

        ImageLoader.getInstance().loadAvatar(getHotPic(position).getImage_url(), (ImageView) convertView);

        return convertView;
    }

    @Override
    public HotPic getItem(int position) {
        return getHotPic(position);
    }

    public HotPic getHotPic(int position) {
        // With exactly two items the position is folded onto them
        position = super.getCount() == 2 ? (position % 2) : position;
        // With two pictures, position 3 gives 3 % 2 = 1, the second picture. With one or three
        // pictures the position is used as it is.
        return super.getItem(position);
    }
}
