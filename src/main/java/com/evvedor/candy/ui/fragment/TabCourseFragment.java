/*
 * Course tab whose sub-tabs sit in the action bar title area and swap a schedule fragment and a
 * record fragment in the child fragment manager. Each sub-fragment is created on its first click
 * and reused after that. The first time the tab becomes visible, a simulated click on the first
 * sub-tab shows the schedule.
 */
package com.evvedor.candy.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TabWidget;

import com.evvedor.candy.R;
import com.evvedor.candy.util.NavigationUtil;

public class TabCourseFragment extends FragmentWithActionBar implements View.OnClickListener {

    private TabWidget tabWidget;

    private Fragment scheduleFragment = null;
    private Fragment recordFragment = null;

    @Override
    View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_tab, container, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tab index 0 and the "course" tag go with the schedule; index 1 and "record" go with
            // the record view.
            case R.id.schedule_tab_imageview:
                tabWidget.setCurrentTab(0);
                if (scheduleFragment == null)
                    scheduleFragment = new ScheduleFragment();
                NavigationUtil.replaceFragmentInTab(getChildFragmentManager(), scheduleFragment, "course");
                break;
            case R.id.record_tab_imageview:
                tabWidget.setCurrentTab(1);
                if (recordFragment == null)
                    recordFragment = new RecordFragment();
                NavigationUtil.replaceFragmentInTab(getChildFragmentManager(), recordFragment, "record");
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title view is built only once, with tabWidget serving as the done flag.
        if (tabWidget == null) {
            View titleTab = View.inflate(getActivity(), R.layout.tabwidget_course, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
            setCustomTitleView(titleTab, params);

            tabWidget = (TabWidget) getView().findViewById(R.id.tabwidget_course);
            int childCount = tabWidget.getChildCount();
            // Every child of the widget gets this listener; children whose id matches neither case
            // in onClick do nothing.
            for (int i = 0; i < childCount; i++) {
                tabWidget.getChildAt(i).setOnClickListener(this);
            }
        }
        if (getUserVisibleHint())
            setUserVisibleHint(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // scheduleFragment stays null until the first click, so this fires once, and later visits
        // keep the last chosen sub-tab.
        if (isVisibleToUser && tabWidget != null && scheduleFragment == null) {
            tabWidget.getChildAt(0).performClick();
        }
    }

}
