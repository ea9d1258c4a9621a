/*
 * Opens BigImageActivity when a picture in CourseIntroFragment's strip is tapped. The intro is
 * captured when the listener is created in bindIntro.
 */
package com.evvedor.candy.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evvedor.candy.net.model.CourseIntro;
import com.evvedor.candy.ui.activity.course.BigImageActivity;

class PicClickListener implements AdapterView.OnItemClickListener {
    final CourseIntroFragment fragment;
    final CourseIntro intro;

    PicClickListener(CourseIntroFragment fragment, CourseIntro intro) {
        this.fragment = fragment;
        this.intro = intro;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent(fragment.getContext(), BigImageActivity.class);
        // The whole picture array is sent, not just the tapped picture. Tapping the third of five
        // sends all five with position 2.
        i.putExtra("image", intro.getPics());
        i.putExtra("position", position);
        fragment.startActivity(i);
    }
}
