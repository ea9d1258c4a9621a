package com.evvedor.candy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ImageLoader;
import com.evvedor.candy.net.model.CourseBase;

/**
 * Shows CourseBase items in a ListView using listitem_course rows. A new row inflates and stores a
 * CourseViewHolder as its tag, and a recycled row reuses that holder. Items come through
 * FilterableAdapter.getItem, so an active filter decides which course appears at each position.
 */
public class CourseAdapter extends FilterableAdapter<CourseBase> {

    public CourseAdapter(Context context) {
        super(context);
    }

    private void bindCourse(CourseBase course, CourseViewHolder holder) {
        // The cover loads through ImageLoader with a placeholder, then the name and age range are
        // set as text.
        ImageLoader.getInstance().loadPlaceholderImage(course.getImage_url(), holder.cover);
        holder.title.setText(course.getName());
        holder.age.setText(course.getAdapter_age());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row needs inflating and view lookup. A recycled convertView already carries
        // its holder in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_course, parent, false);
            CourseViewHolder holder = new CourseViewHolder(this);
            holder.cover = (ImageView) convertView.findViewById(R.id.cover);
            holder.title = (TextView) convertView.findViewById(R.id.course_name);
            holder.extra = (TextView)convertView.findViewById(R.id.count);
            holder.age = (TextView)convertView.findViewById(R.id.age_adapted);
            convertView.setTag(holder);
        }

        CourseViewHolder holder = (CourseViewHolder) convertView.getTag();
        // getItem reads from filteredItems when a filter result exists, otherwise from the full
        // list.
        bindCourse(getItem(position), holder);
        return convertView;
    }
}
