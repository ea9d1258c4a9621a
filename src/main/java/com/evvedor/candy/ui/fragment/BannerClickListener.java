/*
 * Handles taps on banner pages. The tapped picture is looked up through the pager's BannerAdapter,
 * so its two-item folding applies, and a picture with a web URL is opened in the home fragment's
 * activity.
 */
package com.evvedor.candy.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.evvedor.candy.net.model.HotPic;
import com.evvedor.candy.ui.adapter.ItemListener;
import com.evvedor.candy.util.NavigationUtil;

import java.util.HashMap;

class BannerClickListener implements ItemListener {

    final Fragment homeFragment;

    BannerClickListener(Fragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onBannerClick(ViewPager v, int position) {
        HotPic hotPic = ((BannerAdapter) v.getAdapter()).getHotPic(position);
        // A picture with a null or empty web URL does nothing when tapped.
        if (!TextUtils.isEmpty(hotPic.getWeb_url())) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("msg_id", String.valueOf(hotPic.getId()));
            com.umeng.a.b_2.a(homeFragment.getContext(), "Ap_home_banner", hashMap, 0);
            NavigationUtil.openUrl(homeFragment.getActivity(), hotPic.getWeb_url());
        }
    }
}
