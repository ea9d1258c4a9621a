package com.evvedor.candy.ui.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ImageLoader;
import com.evvedor.candy.net.model.HotPic;
import com.evvedor.candy.ui.adapter.BasePagerAdapter;
import com.evvedor.candy.ui.adapter.ItemListener;

/**
 * Banner pages of TabMainFragment, one image per HotPic; a tap goes to the banner click listener.
 */
class BannerPagerAdapter extends BasePagerAdapter<HotPic> {
    final TabMainFragment owner;

    BannerPagerAdapter(TabMainFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    void setOnBannerClickListener(ItemListener listener) {
        setItemListener(listener);
    }

    void clearPics() {
        clear();
    }

    void addPics(HotPic[] pics) {
        addItems(pics);
    }

    HotPic getHotPic(int position) {
        return getItem(position);
    }

    @Override
    protected View createItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_banner, parent, false);
        }
        ImageLoader.getInstance().loadAvatar(getHotPic(position).getImage_url(), (ImageView) convertView);
        return convertView;
    }
}
