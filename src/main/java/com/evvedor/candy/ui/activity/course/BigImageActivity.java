/*
 * Full-screen pager over the course pictures passed as the "image" extra, opened at the "position"
 * extra, which defaults to 0.
 */
package com.evvedor.candy.ui.activity.course;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;

import com.evvedor.candy.R;
import com.evvedor.candy.net.model.CoursePic;
import com.evvedor.candy.ui.activity.util.BaseActivity;

/**
 * 教室掠影
 */
public class BigImageActivity extends BaseActivity {
    private ViewPager pager;
    private BigImageAdapter imageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_image);
        pager = (ViewPager) findViewById(R.id.viewPager);
        imageAdapter = new BigImageAdapter(this, this);
        pager.setAdapter(imageAdapter);
        Parcelable[] coursePics = getIntent().getParcelableArrayExtra("image");
        // The extra arrives as Parcelable[], which can't be cast to CoursePic[], so the elements
        // are copied into a typed array; an element that isn't a CoursePic throws
        // ArrayStoreException.
        CoursePic[] pics = new CoursePic[coursePics.length];
        System.arraycopy(coursePics, 0, pics, 0, coursePics.length);
        imageAdapter.addItems(pics);
        // Set after the items are added so the requested page exists.
        int position = getIntent().getIntExtra("position", 0);
        pager.setCurrentItem(position);
    }
}
