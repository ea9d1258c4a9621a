package com.evvedor.candy.ui.activity.course;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.CourseIntro;
import com.evvedor.candy.ui.activity.util.SwipeBackActivity;
import com.evvedor.candy.ui.fragment.CourseIntroFragment;
import com.evvedor.candy.ui.fragment.IntroFragment;
import com.evvedor.candy.ui.fragment.RecyclerIntroFragment;
import com.evvedor.candy.ui.widget.CollapsingCenterLayout;
import com.evvedor.candy.util.ResponseParser;

import java.util.HashMap;

/**
 * 课程介绍: a collapsing header with the course picture and name, then the COURSE_INTRO parts:
 * description and pictures, goals, notice. Extras: "course_id", "course_name", "image"
 * (drawable id of the header picture).
 */
public class CourseIntroActivity extends SwipeBackActivity implements ResultCallback {
    CollapsingCenterLayout collapsingToolbar;
    View marginBottomAnchor;
    View marginLeftAnchor;

    private IntroFragment[] introFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        menuIconEnabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_intro);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        initActionBar();
        collapsingToolbar = (CollapsingCenterLayout) findViewById(R.id.collapsing_layout);
        marginBottomAnchor = findViewById(R.id.title_anchor);
        marginLeftAnchor = findViewById(R.id.title_anchor);
        marginBottomAnchor.getViewTreeObserver().addOnGlobalLayoutListener(new CourseIntroLayoutListener(this));
        collapsingToolbar.setTitle(getIntent().getStringExtra("course_name"));
        int image = getIntent().getIntExtra("image", 0);
        if (image != 0) {
            ((ImageView) findViewById(R.id.image_wall)).setImageResource(image);
        }

        FragmentManager manager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            manager.beginTransaction()
                    .add(R.id.intro_description, CourseIntroFragment.newInstance(0))
                    .add(R.id.intro_goal, new RecyclerIntroFragment())
                    .add(R.id.intro_notice, CourseIntroFragment.newInstance(1))
                    .commit();
            // The fragments' views must exist before bindIntro reaches them.
            manager.executePendingTransactions();
        }
        introFragments = new IntroFragment[]{
                (IntroFragment) manager.findFragmentById(R.id.intro_description),
                (IntroFragment) manager.findFragmentById(R.id.intro_goal),
                (IntroFragment) manager.findFragmentById(R.id.intro_notice)};

        HashMap<String, String> params = new HashMap<>();
        params.put("course_id", getIntent().getStringExtra("course_id"));
        ApiEndpoint.COURSE_INTRO.execute(params, this, this).execute();
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, int code, String msg) {
        showAlertDialog(msg, new CourseIntroCloseListener(this));
        return true;
    }

    @Override
    public boolean onSuccess(ApiEndpoint endpoint, Object result) {
        CourseIntro intro = ResponseParser.parseModel(result, CourseIntro.class);
        if (intro == null) {
            return false;
        }
        for (IntroFragment fragment : introFragments) {
            fragment.bindIntro(intro);
        }
        return true;
    }
}
