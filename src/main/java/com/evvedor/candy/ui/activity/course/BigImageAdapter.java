/*
 * Pages course pictures as full-size images, using one ImageView per page. Each page first shows
 * the thumbnail URL and then the big image URL through Glide. Tapping a page closes the activity.
 */
package com.evvedor.candy.ui.activity.course;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.evvedor.candy.net.model.CoursePic;
import com.evvedor.candy.ui.adapter.BasePagerAdapter;

/** 大图显示 */
class BigImageAdapter extends BasePagerAdapter<CoursePic> {

    /**
     * Used both as the Glide context and by BigImageClickListener to finish the activity.
     */
    BigImageActivity activity;

    public BigImageAdapter(BigImageActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected View createItemView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // The click listener is attached only when a new ImageView is made; a recycled view keeps
        // the one it already has.
        if (view == null) {
            view = new ImageView(activity);
            view.setOnClickListener(new BigImageClickListener(this));
        }
        // The view is cast to ImageView, which holds for every view created in this method.
        ImageView imageView = (ImageView) view;
        // 缩略图
        DrawableTypeRequest<String> thumbRequest = Glide
                .with(activity)
                .load(getItem(position).getThumb_img());

        // 大图
        Glide.with(activity)
                .load(getItem(position).getBig_img())
                .thumbnail(thumbRequest)
                .into(imageView);

        // Glide's thumbnail request loads alongside the main one and is shown until the big image
        // replaces it.
        return view;
    }
}
