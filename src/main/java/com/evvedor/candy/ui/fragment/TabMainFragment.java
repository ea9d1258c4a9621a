/*
 * Home tab with an auto-scrolling banner pager filled from the HOT_PIC request, four course
 * buttons that open the course intro, and a city button in the action bar. The banner data is
 * requested only when the view is first created, and onSuccess refills the adapter and sets it on
 * the pager. The city is picked in CityActivity under request code 32, saved in UserPrefs and
 * shown on the button, which onResume also refreshes. Auto-scroll runs from onResume until onStop.
 */
package com.evvedor.candy.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.HotPic;
import com.evvedor.candy.ui.activity.CityActivity;
import com.evvedor.candy.ui.activity.course.CourseIntroActivity;
import com.evvedor.candy.ui.activity.util.BaseActivity;
import com.evvedor.candy.util.NavigationUtil;
import com.evvedor.candy.util.ResponseParser;
import com.evvedor.candy.util.UserPrefs;
import com.evvedor.candy.util.ViewPagerAutoScroll;

public class TabMainFragment extends FragmentWithActionBar implements View.OnClickListener, ResultCallback {

    private ViewPager viewPager;

    BannerAdapter bannerAdapter;

    @Override
    View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_tab, null);
    }

    @Override
    public boolean onError(ApiEndpoint apiRequest, int errorCode, String errorMsg) {
        return false;
    }

    @Override
    public boolean onSuccess(ApiEndpoint apiRequest, Object result) {
        switch (apiRequest) {
            case HOT_PIC:
                // Cleared before adding, so a repeated response replaces the banner images instead
                // of adding to them.
                bannerAdapter.clear();
                bannerAdapter.addItems(ResponseParser.parseList(result, HotPic.class));
                // Setting the adapter again after filling it makes the pager rebuild its pages.
                viewPager.setAdapter(bannerAdapter);
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onSecondaryButtonClick() {
        super.onSecondaryButtonClick();
        // Request code 32 is matched in onActivityResult.
        NavigationUtil.launchFragmentActivityForResult(this, CityActivity.class, null, 32);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,Intent data) {
        super.onActivityResult(requestCode,resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick leaves the saved city unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 32:
                    // Saves the picked city, marks a city as chosen, and shows the stored value on
                    // the button.
                    UserPrefs.getInstance().setCity(data.getStringExtra("city"));
                    UserPrefs.getInstance().setCitySelected(true);
                    setSecondaryButtonText(UserPrefs.getInstance().getCity());
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Course buttons open nothing while UserPrefs reports the service as not enabled; a fixed
        // alert shows instead.
        if (!UserPrefs.getInstance().isEnabled()) {
            ((BaseActivity) getActivity()).showAlertDialog("您所在城市尚未开通服务", null);
        } else {
            ViewGroup viewGroup = (ViewGroup) view;
            // Each button is a ViewGroup whose txt child holds the course id as its tag and the
            // course name as its text.
            String course_id = viewGroup.findViewById(R.id.txt).getTag().toString();
            Bundle bundle = new Bundle();
            bundle.putString("course_id", course_id);
            bundle.putString("course_name", ((TextView) viewGroup.findViewById(R.id.txt)).getText().toString());
            // Ids 1, 5, 6 and 7 each pick a header image; any other id sends the bundle without
            // one.
            switch (course_id) {
                case "1":
                    bundle.putInt("image", R.drawable.course_gym);
                    break;
                case "5":
                    bundle.putInt("image", R.drawable.course_swim);
                    break;
                case "6":
                    bundle.putInt("image", R.drawable.course_piano);
                    break;
                case "7":
                    bundle.putInt("image", R.drawable.course_violin);
                    break;
            }
            NavigationUtil.launchFragmentActivity(this, CourseIntroActivity.class, bundle);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Started on every resume and stopped in onStop, and the city button is re-read each time
        // so the saved city shows.
        ViewPagerAutoScroll.startAutoScroll(viewPager, 3000);
        setSecondaryButtonText(UserPrefs.getInstance().getCity());
    }

    @Override
    public void onStop() {
        super.onStop();
        ViewPagerAutoScroll.stopAutoScroll(viewPager);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup and the banner request run only the first time a view is created, with
        // bannerAdapter serving as the done flag.
        if (bannerAdapter == null) {
            setTitle(getString(R.string.app_name));
            // Default text, which onResume then replaces with the saved city.
            setSecondaryButtonText("北京");

            bannerAdapter = new BannerAdapter(this, getActivity());
            bannerAdapter.setItemListener(new BannerClickListener(this));

            viewPager = (ViewPager) view.findViewById(R.id.vpgr_banner);
            // banner keeps a 750:390 ratio of the course container's width
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.findViewById(R.id.courses_container).getLayoutParams();
            // The height is the screen width minus the container's side margins, times 390/750.
            // For example, a 1080 px screen with 15 px margins gives 1050 * 390 / 750 = 546 px.
            viewPager.getLayoutParams().height = (getResources().getDisplayMetrics().widthPixels - lp.leftMargin - lp.rightMargin) * 390 / 750;

            view.findViewById(R.id.btn_tab_gym).setOnClickListener(this);
            view.findViewById(R.id.btn_tab_piano).setOnClickListener(this);
            view.findViewById(R.id.btn_tab_swim).setOnClickListener(this);
            view.findViewById(R.id.btn_tab_violin).setOnClickListener(this);

            // The response arrives in onSuccess under HOT_PIC.
            ApiEndpoint.HOT_PIC.execute(null, getActivity(), this).executeWithMode(1);
        }
    }

}
