/*
 * Shows each goal of a course introduction as one RecyclerView row with a title and a text.
 * setIntro replaces the contents of rows, and the row count and each bound row read from that
 * list. setIntro does not notify the RecyclerView, so the caller must call notifyDataSetChanged,
 * or set the adapter afterwards, for new goals to appear.
 */
package com.evvedor.candy.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.model.CourseIntro;
import com.evvedor.candy.net.model.CourseIntroGoal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The goals of a course introduction (CourseIntro.goal), a row of a title and a text each.
 */
public class CourseIntroAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned list of the goals, cleared and refilled on each setIntro, so a later change to the
     * intro's array does not reach it.
     */
    private final List<CourseIntroGoal> rows = new ArrayList<CourseIntroGoal>();

    public void setIntro(CourseIntro intro) {
        rows.clear();
        // A null intro or a null goal array leaves the list empty, which gives zero rows.
        if (intro != null && intro.getGoal() != null) {
            rows.addAll(Arrays.asList(intro.getGoal()));
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_goal, parent, false);
        // An anonymous holder is enough because binding looks up the title and desc views on
        // itemView each time.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CourseIntroGoal goal = rows.get(position);
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(goal.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.desc)).setText(goal.getDesc());
    }
}
