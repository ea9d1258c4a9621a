package com.evvedor.candy.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.model.CourseIntro;

import java.util.ArrayList;
import java.util.List;

/**
 * A course introduction as rows of a title and a text: description, stage and notice (empty parts
 * are left out).
 */
public class CourseIntroAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<String[]> rows = new ArrayList<String[]>();

    public void setIntro(CourseIntro intro) {
        rows.clear();
        if (intro != null) {
            addRow("课程介绍", intro.getDescription());
            addRow("课程阶段", intro.getStage_desc());
            addRow("注意事项", intro.getNotice());
        }
    }

    private void addRow(String title, String text) {
        if (!TextUtils.isEmpty(text)) {
            rows.add(new String[]{title, text});
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_goal, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String[] row = rows.get(position);
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(row[0]);
        ((TextView) holder.itemView.findViewById(R.id.desc)).setText(row[1]);
    }
}
