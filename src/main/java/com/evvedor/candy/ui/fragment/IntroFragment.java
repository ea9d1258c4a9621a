/*
 * Common base that lets callers push a CourseIntro into either intro fragment through bindIntro.
 */
package com.evvedor.candy.ui.fragment;

import android.support.v4.app.Fragment;

import com.evvedor.candy.net.model.CourseIntro;

public abstract class IntroFragment extends Fragment {
    public abstract void bindIntro(CourseIntro intro);

}
