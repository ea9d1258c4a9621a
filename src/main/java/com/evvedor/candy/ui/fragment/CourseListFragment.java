/*
 * Shows courses in a two-column grid. It starts with three built-in courses and replaces them with
 * the server's list once the cached HOME_COURSE request succeeds. Tapping a course checks two
 * things: that the service is enabled in UserPrefs and that the user is logged in through
 * ChatHelper. It then opens ChoiceBabyActivity for result code 20. On a successful result, the
 * chosen child id and the remembered course id are bundled and passed to BookCourseActivity. The
 * two ids are saved in the instance state, so they survive the activity being recreated between
 * the tap and the result.
 */
package com.evvedor.candy.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvedor.candy.R;
import com.evvedor.candy.chat.ChatHelper;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.CourseBase;
import com.evvedor.candy.ui.activity.login.LoginActivity;
import com.evvedor.candy.ui.activity.schedule.BookCourseActivity;
import com.evvedor.candy.ui.activity.schedule.ChoiceBabyActivity;
import com.evvedor.candy.ui.activity.util.BaseActivity;
import com.evvedor.candy.ui.adapter.CourseGridAdapter;
import com.evvedor.candy.ui.adapter.OnItemClickListener;
import com.evvedor.candy.ui.widget.GridSpacingItemDecoration;
import com.evvedor.candy.util.NavigationUtil;
import com.evvedor.candy.util.ResponseParser;
import com.evvedor.candy.util.UserPrefs;

public class CourseListFragment extends BaseFragment implements ResultCallback, OnItemClickListener {
    private RecyclerView recyclerView;
    private CourseGridAdapter courseAdapter;
    /**
     * Set from the ChoiceBabyActivity result and saved and restored across instance state.
     */
    private String selectedChildId;
    /**
     * Recorded on tap, before the login check, and read again when the child-choice result
     * arrives.
     */
    private String selectedCourseId;

    private void loadCourses() {
        // Uses the fragment as the callback, so the result arrives in onSuccess or onError below.
        ApiEndpoint.HOME_COURSE.execute(null, getContext(), this).setCacheEnabled(true).execute();
    }

    /**
     * Adds three fixed courses with ids "2", "6" and "7" so the grid is not empty before, or
     * without, a server reply. The image and thumb fields hold the decimal string of a drawable
     * resource id rather than a web address.
     */
    private void addDefaultCourses() {
        CourseBase course = new CourseBase();
        course.setAdapter_age(getString(R.string.course_class_2_age));
        course.setName(getString(R.string.course_class_2));
        course.setCourse_id("2");
        course.setImage_url(String.valueOf(R.drawable.class_2_cover));
        course.setThumb(String.valueOf(R.drawable.class_2_thumb));
        courseAdapter.add(course);

        course = new CourseBase();
        course.setAdapter_age(getString(R.string.course_class_6_age));
        course.setName(getString(R.string.course_class_6));
        course.setCourse_id("6");
        course.setImage_url(String.valueOf(R.drawable.class_6_cover));
        course.setThumb(String.valueOf(R.drawable.class_6_thumb));
        courseAdapter.add(course);

        course = new CourseBase();
        course.setAdapter_age(getString(R.string.course_class_7_age));
        course.setName(getString(R.string.course_class_7));
        course.setCourse_id("7");
        course.setImage_url(String.valueOf(R.drawable.class_7_cover));
        course.setThumb(String.valueOf(R.drawable.class_7_thumb));
        courseAdapter.add(course);
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, int err, String errMsg) {
        // Returns true only for HOME_COURSE failures. Nothing is cleared on failure, so the
        // built-in courses stay visible.
        return endpoint == ApiEndpoint.HOME_COURSE;
    }

    @Override
    public boolean onSuccess(ApiEndpoint endpoint, Object result) {
        switch (endpoint) {
            case HOME_COURSE:
                // Clearing first makes the server list replace the built-in courses instead of
                // being added after them.
                courseAdapter.clear();
                CourseBase[] courseBases = ResponseParser.parseList(result, CourseBase.class);
                courseAdapter.addAll(courseBases);
                break;
        }
        // Returns false for every endpoint, HOME_COURSE included.
        return false;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 20 is handled. That code matches the one used
        // when ChoiceBabyActivity is launched in onClick, and data is read without a null check.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 20:
                    selectedChildId = data.getStringExtra("child_id");
                    Bundle bundle = new Bundle();
                    bundle.putString("course_id", selectedCourseId);
                    bundle.putString("child_id", selectedChildId);
                    // The booking screen gets type 1 and an empty cluster name along with the two
                    // ids.
                    bundle.putInt("type", 1);
                    bundle.putString("cluster_name", "");
                    NavigationUtil.launchFragmentActivity(this, BookCourseActivity.class, bundle);
                    break;
            }
        }
    }

    @Override
    public void onClick(final RecyclerView recyclerView, final View view, final int position) {
        // The position indexes courseAdapter directly, because this grid has no header.
        CourseBase item = courseAdapter.getItem(position);
        // An alert is shown instead of booking when the service is disabled. If the user is not
        // logged in, the login screen opens without a result code, so booking must be started
        // again by tapping.
        if (!UserPrefs.getInstance().isEnabled()) {
            ((BaseActivity) getActivity()).showAlertDialog("您所在城市尚未开通服务,我们会尽快开通", null);
        } else {
            selectedCourseId = item.getCourse_id();
            if (!ChatHelper.getInstance().isLoggedIn()) {
                NavigationUtil.launchFragmentActivity(this, LoginActivity.class, null);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                NavigationUtil.launchFragmentActivityForResult(this, ChoiceBabyActivity.class, bundle, 20);
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view tree is built in onCreate rather than onCreateView, so the same RecyclerView
        // and adapter are returned whenever the view is recreated.
        recyclerView = (RecyclerView) View.inflate(getContext(), R.layout.public_recycler_layout, null);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration());
        courseAdapter = new CourseGridAdapter(getActivity());
        courseAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(courseAdapter);
        if (savedInstanceState != null) {
            selectedChildId = savedInstanceState.getString("child_id");
            selectedCourseId = savedInstanceState.getString("course_id");
        }
        // Built-in courses go in before the request starts, so a cached or network reply clears
        // them in onSuccess.
        addDefaultCourses();
        loadCourses();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return recyclerView;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("course_id", selectedCourseId);
        outState.putString("child_id", selectedChildId);
    }


}
