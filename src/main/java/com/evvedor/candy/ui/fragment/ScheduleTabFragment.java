/*
 * Hosts the schedule page and the record list page in a ViewPager, with two image tabs in a custom
 * toolbar view. Each tab label is a drawable that changes with the selected state. A tab click
 * moves the pager, and TabPageChangeListener keeps tab selection and the toolbar menu matched to
 * the current page. createContentView must run before onViewCreated, which relies on viewPager.
 */
package com.evvedor.candy.ui.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvedor.candy.R;

public class ScheduleTabFragment extends BaseToolbarFragment implements View.OnClickListener {
    /**
     * pagerAdapter and tabContainer are package-visible because TabPageChangeListener reads them.
     */
    TabPagerAdapter pagerAdapter;
    ViewGroup tabContainer;
    private ViewPager viewPager;

    /**
     * Builds two text drawables with the same color, typeface and size. They differ only by the
     * extra .a() call in the first builder chain, and the first one is mapped to the selected
     * state. The empty state set matches any state, and a StateListDrawable uses the first match,
     * so that entry must be added last.
     */
    private Drawable createTabIcon(String text) {
        com.a.a.a_2 boldIcon = com.a.a.a_2.a().b().a(Color.WHITE).a(Typeface.DEFAULT).b(getContext().getResources().getDimensionPixelSize(R.dimen.font_size_tab)).a().c().a(text, Color.TRANSPARENT);
        com.a.a.a_2 plainIcon = com.a.a.a_2.a().b().a(Color.WHITE).a(Typeface.DEFAULT).b(getContext().getResources().getDimensionPixelSize(R.dimen.font_size_tab)).c().a(text, Color.TRANSPARENT);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, boldIcon);
        drawable.addState(new int[0], plainIcon);
        return drawable;
    }

    private void setTabIcons() {
        ((ImageView) tabContainer.findViewById(R.id.tab_visit)).setImageDrawable(createTabIcon("课程表"));
        ((ImageView) tabContainer.findViewById(R.id.tab_lecture)).setImageDrawable(createTabIcon("课程记录"));
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_schedule_tab, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_visit:
                // Page index follows tab order: tab_visit is page 0 and tab_lecture is page 1, in
                // the order the pages are added in onViewCreated.
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab_lecture:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new adapter and new page fragments are created on each view creation, managed through
        // the child fragment manager.
        pagerAdapter = new TabPagerAdapter(this, getChildFragmentManager());
        pagerAdapter.addFragment(new ScheduleFragment(), "课程表");
        pagerAdapter.addFragment(new RecordListFragment(), "课程记录");
        viewPager.setAdapter(pagerAdapter);
        setCustomView(View.inflate(getActivity(), R.layout.schedule_switch, null),
                new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        tabContainer = (ViewGroup) view.findViewById(R.id.tab_container);
        setTabIcons();
        // Every child of tabContainer gets this listener, but onClick only acts on the two tab
        // ids.
        for (int i = 0, count = tabContainer.getChildCount(); i < count; i++) {
            tabContainer.getChildAt(i).setOnClickListener(ScheduleTabFragment.this);
        }
        // Tab 0 is marked selected directly because the pager already starts at page 0, so
        // setCurrentItem(0) does not fire onPageSelected.
        tabContainer.getChildAt(0).setSelected(true);
        viewPager.setCurrentItem(0);
        // Sends a true user-visible hint again now that the pager and views exist.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }
}
