/*
 * Shows a course intro in one of two modes chosen by the "param1" type argument. Type 0 shows the
 * description and a horizontal picture strip; any other type shows the notice text and hides the
 * picture holder. bindIntro may be called before or after the views exist: it always stores the
 * intro, and onViewCreated applies a stored intro once the views are found.
 */
package com.evvedor.candy.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.model.CourseIntro;
import com.evvedor.candy.ui.adapter.CoursePicAdapter;
import com.evvedor.candy.ui.widget.HorizontalListView;

public class CourseIntroFragment extends IntroFragment {
    private CourseIntro intro;
    private int type =0;
    private TextView descriptionView;

    private HorizontalListView picList;
    private View picsHolder;

    public CourseIntroFragment() {
        // Required empty public constructor
    }


    /**
     * The type is stored under "param1" and read back in onCreate. A fragment created without
     * arguments keeps type 0.
     */
    public static CourseIntroFragment newInstance(int type) {
        CourseIntroFragment fragment = new CourseIntroFragment();
        Bundle args = new Bundle();
        args.putInt("param1",type);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("param1");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_course_intro, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        descriptionView = (TextView) view.findViewById(R.id.description);

        picsHolder = view.findViewById(R.id.pics_holder);
        picList = (HorizontalListView) view.findViewById(R.id.pics);
        // The whole picture holder is hidden for any non-zero type, whether or not the intro has
        // pictures.
        picsHolder.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        if (intro != null) {
            bindIntro(intro);
        }
    }

    @Override
    public void bindIntro(CourseIntro intro) {
        this.intro = intro;
        // A null descriptionView means the views do not exist yet; the stored intro is applied
        // later by onViewCreated.
        if (descriptionView != null) {
            if (type == 0) {
                descriptionView.setText(intro.getDescription());
                // The picture list is only made visible when there is at least one picture;
                // otherwise its visibility stays as the layout sets it. A new adapter is created
                // on each bind, so binding again replaces the earlier pictures instead of adding
                // to them.
                if (intro.getPics() != null && intro.getPics().length > 0) {
                    picList.setVisibility(View.VISIBLE);
                    CoursePicAdapter coursePicAdapter = new CoursePicAdapter(getContext());
                    picList.setOnItemClickListener(new PicClickListener(this,intro));
                    picList.setAdapter(coursePicAdapter);

                    coursePicAdapter.addAll(intro.getPics());
                }
            } else {
                descriptionView.setText(intro.getNotice());
            }

        }
    }

}
