/*
 * Shows a three-page image guide with a page indicator and a bottom bar that fades in through
 * showBottomBar. Tapping the last image marks the guide as shown and starts SplashActivity again,
 * which then passes its guide check. Storage permission is requested when the guide opens, with
 * the same code 99 that SplashActivity uses.
 */
package com.evvedor.candy.ui.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import com.evvedor.candy.R;
import com.evvedor.candy.ui.activity.util.BaseActivity;
import com.evvedor.candy.ui.widget.CirclePageIndicator;
import com.evvedor.candy.util.NavigationUtil;
import com.evvedor.candy.util.PermissionHelper;
import com.evvedor.candy.util.UserPrefs;

import java.util.ArrayList;

public class UserGuideUI extends BaseActivity implements View.OnClickListener {

    ViewPager pager;
    /**
     * bottomBar is null until onCreate runs, so showBottomBar must not be called before then.
     */
    View bottomBar = null;

    final void showBottomBar() {
        // The guard stops repeated calls from restarting the fade on a bar that is already
        // visible.
        if (bottomBar.getVisibility() != View.VISIBLE) {
            bottomBar.setVisibility(View.VISIBLE);
            // The fade goes from 0.3 to full opacity over 1000 ms. Fill-after keeps the final
            // opacity once the animation ends.
            AnimationSet set = new AnimationSet(true);
            AlphaAnimation animation = new AlphaAnimation(
                    0.3f, 1.0f);
            animation.setDuration(1000);
            set.addAnimation(animation);
            set.setFillAfter(true);
            bottomBar.startAnimation(set);
        }
    }

    @Override
    protected void setupContent() {

    }

    @Override
    public void onClick(View v) {
        // If the guide is already marked shown, this only closes. Otherwise it sets the flag
        // before launching, so SplashActivity passes its guide check, and then closes.
        if (UserPrefs.getInstance().isGuideShown()) {
            finish();
            return;
        }
        UserPrefs.getInstance().setGuideShown(true);
        NavigationUtil.launchActivity(this, SplashActivity.class, null);
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide);
        pager = (ViewPager) findViewById(R.id.vp_guide);
        pager.setOnPageChangeListener(new UserGuidePageChangeListener(this));
        bottomBar = findViewById(R.id.bottom_bar);
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indictor);
        ArrayList<View> views = new ArrayList<>();

        // Each page is a plain ImageView scaled to fit. Only the third page gets a click listener,
        // so only the last page ends the guide.
        ImageView iv_navigation_step_one = new ImageView(UserGuideUI.this);
        iv_navigation_step_one.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv_navigation_step_one.setImageResource(R.drawable.guide_one);

        views.add(iv_navigation_step_one);

        ImageView iv_navigation_step_two = new ImageView(UserGuideUI.this);
        iv_navigation_step_two.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv_navigation_step_two.setImageResource(R.drawable.guide_two);
        views.add(iv_navigation_step_two);

        ImageView iv_navigation_step_three = new ImageView(UserGuideUI.this);
        iv_navigation_step_three.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv_navigation_step_three.setImageResource(R.drawable.guide_three);
        iv_navigation_step_three.setOnClickListener(UserGuideUI.this);

        views.add(iv_navigation_step_three);

        UserGuidePagerAdapter adapter = new UserGuidePagerAdapter(UserGuideUI.this, views);
        pager.setAdapter(adapter);
        // The indicator is given the page count, which is 3 here.
        indicator.setViewPager(pager, views.size());

        PermissionHelper.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 99);
    }
}
