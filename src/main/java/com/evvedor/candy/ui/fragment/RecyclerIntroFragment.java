/*
 * Shows a CourseIntro through a RecyclerView whose adapter is created in onCreateView. bindIntro
 * hands the intro to that adapter, so it needs onCreateView to have run first; before that the
 * adapter is null and the call throws NullPointerException.
 */
package com.evvedor.candy.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvedor.candy.R;
import com.evvedor.candy.net.model.CourseIntro;
import com.evvedor.candy.ui.adapter.CourseIntroAdapter;

public class RecyclerIntroFragment extends IntroFragment {
    private CourseIntroAdapter adapter;

    public RecyclerIntroFragment() {
        // Required empty public constructor
    }

    private void setupList(RecyclerView view) {
        view.setLayoutManager(new LinearLayoutManager(view.getContext()));

        adapter = new CourseIntroAdapter();
        view.setAdapter(adapter);
    }

    @Override
    public void bindIntro(CourseIntro intro) {
        adapter.setIntro(intro);
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView view = (RecyclerView) inflater.inflate(R.layout.item_fragment_intro_list, container, false);
        setupList(view);
        return view;
    }
}
