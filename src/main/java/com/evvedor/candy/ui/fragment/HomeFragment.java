/*
 * Shows the home header: a login or address line, an auto-scrolling banner of hot pictures, and a
 * two-tab pager of schedule and course lists. The header view is inflated once in onCreate and
 * returned by every onCreateView. Because of that, the wiring in onViewCreated runs only while
 * bannerAdapter is still null. The banner reply fills BannerAdapter and starts auto-scroll;
 * onResume restarts it and onPause and onStop halt it. The address text follows the login state
 * and is refreshed on the matching activity results.
 */
package com.evvedor.candy.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.HotPic;
import com.evvedor.candy.ui.activity.login.LoginActivity;
import com.evvedor.candy.ui.activity.mine.ActivityAddressActivity;
import com.evvedor.candy.util.NavigationUtil;
import com.evvedor.candy.util.ResponseParser;
import com.evvedor.candy.util.UserPrefs;
import com.evvedor.candy.util.ViewPagerAutoScroll;
import com.evvedor.candy.chat.ChatHelper;

public class HomeFragment extends BaseFragment implements View.OnClickListener, ResultCallback {

    private View headerView;
    private TextView addressText;
    private ViewPager bannerPager;
    private TabPagerAdapter tabAdapter;
    BannerAdapter bannerAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view built in onCreate each time, so widgets and listeners set earlier
        // survive a view rebuild.
        return headerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter also serves as a once-only flag for the setup below, which matches the
        // reused header view.
        if (bannerAdapter == null) {
            addressText = (TextView) view.findViewById(R.id.text_address);

            bannerAdapter = new BannerAdapter(this, getActivity());
            bannerAdapter.setItemListener(new BannerClickListener(this));
            bannerPager = (ViewPager) view.findViewById(R.id.pager_banner);
            bannerPager.setPageMargin(0);

            View bannerContainer = view.findViewById(R.id.layout_banner);
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) bannerContainer.getLayoutParams();
            // For a 1080 px screen with 15 px margins on each side, the height is 324 * 1050 / 750
            // = 453 px after integer division. Multiplying first keeps the fraction until the
            // final divide.
            int width = getResources().getDisplayMetrics().widthPixels;
            // Banner height follows a 750:324 ratio of the width left between the margins
            bannerPager.getLayoutParams().height = 324 * (width - margins.leftMargin - margins.rightMargin) / 750;

            addressText.setOnClickListener(this);

            ViewPager tabPager = (ViewPager) view.findViewById(R.id.pager_tab);
            setupTabs(tabPager);
            ((TabLayout) view.findViewById(R.id.tab_pager)).setupWithViewPager(tabPager);

            // Banner pictures are requested with caching enabled, and the reply arrives in
            // onSuccess.
            ApiEndpoint.HOT_PIC.execute(null, getActivity(), this).setCacheEnabled(true).executeWithMode(1);
        }

        // This runs on every view creation, so the line always matches the current login state.
        if (!ChatHelper.getInstance().isLoggedIn()) {
            addressText.setText("请登录");
        } else {
            UserPrefs.getInstance();
            addressText.setText(UserPrefs.getUserInfo(getContext()).getAddress());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_address:
                if (!ChatHelper.getInstance().isLoggedIn()) {
                    NavigationUtil.launchFragmentActivity(this, LoginActivity.class, null);
                } else {
                    // Request code 32 is the value onActivityResult checks before it refreshes the
                    // address.
                    NavigationUtil.launchFragmentActivityForResult(this, ActivityAddressActivity.class, null, 32);
                }
                break;
        }
    }

    @Override
    public boolean onSuccess(ApiEndpoint endpoint, Object result) {
        switch (endpoint) {
            case HOT_PIC:
                bannerAdapter.clear();
                bannerAdapter.addItems(ResponseParser.parseList(result, HotPic.class));
                bannerPager.setAdapter(bannerAdapter);
                ViewPagerAutoScroll.stopAutoScroll(bannerPager);
                // Auto-scroll is stopped and started again with a 3000 ms interval, the same
                // interval the touch listener and onResume use.
                ViewPagerAutoScroll.startAutoScroll(bannerPager, 3000);
                break;
        }
        return false;
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, int errorCode, String extraData) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return from the login screen or a successful one from the address screen refreshes the text.
        if (requestCode == 10 || resultCode == Activity.RESULT_OK && requestCode == 32) {
            if (!ChatHelper.getInstance().isLoggedIn()) {
                addressText.setText("请登录");
            } else {
                UserPrefs.getInstance();
                addressText.setText(UserPrefs.getUserInfo(getContext()).getAddress());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (headerView == null) {
            headerView = View.inflate(getContext(), R.layout.partial_home_header, null);
        }
    }

    private void setupTabs(ViewPager viewPager) {
        tabAdapter = new TabPagerAdapter(null, getChildFragmentManager());
        // Tab order follows the order of the addFragment calls. The child fragment manager keeps
        // these tab fragments nested inside this one.
        tabAdapter.addFragment(new ScheduleListFragment(), "拼课");
        tabAdapter.addFragment(new CourseListFragment(), "一对一");
        viewPager.setAdapter(tabAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is set only once banner data has arrived, so before that there is nothing to
        // scroll.
        if (bannerPager.getAdapter() != null) {
            // Re-applies the current page before auto-scroll restarts.
            bannerPager.setCurrentItem(bannerPager.getCurrentItem());
            ViewPagerAutoScroll.stopAutoScroll(bannerPager);
            ViewPagerAutoScroll.startAutoScroll(bannerPager, 3000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // bannerPager is set in onViewCreated, which runs before the first pause.
        ViewPagerAutoScroll.stopAutoScroll(bannerPager);
    }

    @Override
    public void onStop() {
        super.onStop();
        ViewPagerAutoScroll.stopAutoScroll(bannerPager);
    }
}
