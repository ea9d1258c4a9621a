package com.evvedor.candy.ui.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.test.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job C6: a course's intro (description, goals, notice); a picture opens the big pictures. */
public class CourseIntroActivityTest extends AppTest {

    @Test
    public void introShowsTheCourseAndAPictureOpensLarge() {
        // the extras the home tab's course buttons hand over
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseIntroActivity.class)
                .putExtra("course_id", "501").putExtra("course_name", "音乐启蒙");
        CourseIntroActivity screen = Robolectric.buildActivity(CourseIntroActivity.class, intent).setup().get();
        TextView description = screen.findViewById(R.id.intro_description).findViewById(R.id.description);
        waitFor(() -> description.getText().length() > 0);
        MediaSupport.run(100);
        assertEquals("通过儿歌、律动和打击乐培养宝宝的节奏感和音乐兴趣。", description.getText().toString());
        assertEquals("请穿舒适的衣服，提前10分钟到达。",
                ((TextView) screen.findViewById(R.id.intro_notice).findViewById(R.id.description)).getText().toString());
        assertTrue(texts(screen.findViewById(R.id.intro_goal)).contains("启蒙阶段"));

        AdapterView<?> pics = screen.findViewById(R.id.intro_description).findViewById(R.id.pics);
        assertEquals(2, pics.getAdapter().getCount());
        pics.performItemClick(pics.getChildAt(1), 1, 0);
        Intent big = nextStarted(screen);
        assertEquals(BigImageActivity.class.getName(), big.getComponent().getClassName());
        BigImageActivity viewer = Robolectric.buildActivity(BigImageActivity.class, big).setup().get();
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }
}
