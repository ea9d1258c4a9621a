/*
 * Course picker: one HOME_COURSE request fills a CourseAdapter, and a row tap returns the caller's
 * own extras plus "course_id" with RESULT_OK before finishing.
 */
package com.evvedor.candy.ui.activity.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.CourseBase;
import com.evvedor.candy.ui.activity.util.SwipeBackActivity;
import com.evvedor.candy.ui.adapter.CourseAdapter;
import com.evvedor.candy.util.ResponseParser;

/** 选择课程: lists the HOME_COURSE courses and returns the tapped one as "course_id". */
public class ChoiceCourseActivity extends SwipeBackActivity implements ResultCallback, AdapterView.OnItemClickListener {

    private CourseAdapter courseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_list);
        courseAdapter = new CourseAdapter(this);
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(courseAdapter);
        listView.setOnItemClickListener(this);
        // Requested once on creation without parameters; nothing reloads the list later.
        ApiEndpoint.HOME_COURSE.execute(null, this, this).execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CourseBase course = courseAdapter.getItem(position);
        // The extras it was given go back with the choice (UrlRouter's flows carry on with them).
        Intent data = new Intent().putExtras(getIntent());
        // Put after the copied extras, so it overwrites any course_id the caller passed in.
        data.putExtra("course_id", course.getCourse_id());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, int code, String msg) {
        // No error is handled on this screen.
        return false;
    }

    @Override
    public boolean onSuccess(ApiEndpoint endpoint, Object result) {
        switch (endpoint) {
            case HOME_COURSE:
                // Clearing first keeps a single copy of the courses if the answer arrives again.
                courseAdapter.clear();
                courseAdapter.addAll(ResponseParser.parseList(result, CourseBase.class));
                break;
            default:
        }
        return true;
    }
}
