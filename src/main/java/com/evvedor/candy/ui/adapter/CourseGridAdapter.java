package com.evvedor.candy.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ImageLoader;
import com.evvedor.candy.net.model.CourseBase;

/**
 * Course cards of a RecyclerView grid: cover, name and suitable age. A cover given as a decimal
 * number is a drawable resource id (built-in courses), anything else is an image URL.
 */
public class CourseGridAdapter extends BaseListAdapter<CourseBase> {

    public CourseGridAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(this, inflater.inflate(R.layout.listitem_course, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CourseBase course = getItem(position);
        View view = holder.itemView;
        ImageView cover = (ImageView) view.findViewById(R.id.cover);
        String image = course.getImage_url();
        if (!TextUtils.isEmpty(image) && TextUtils.isDigitsOnly(image)) {
            cover.setImageResource(Integer.parseInt(image));
        } else {
            ImageLoader.getInstance().loadPlaceholderImage(image, cover);
        }
        ((TextView) view.findViewById(R.id.course_name)).setText(course.getName());
        ((TextView) view.findViewById(R.id.age_adapted)).setText(course.getAdapter_age());
    }
}
