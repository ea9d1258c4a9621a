/*
 * Lists CoursePic items as images, loading each item's thumbnail into the row with ImageLoader.
 */
package com.evvedor.candy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ImageLoader;
import com.evvedor.candy.net.model.CoursePic;

public class CoursePicAdapter extends FilterableAdapter<CoursePic> {
    public CoursePicAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageView imageView;
        if (view == null) {
            view = inflater.inflate(R.layout.item_course_pic,viewGroup,false);
        }

        // The inflated item_course_pic root is cast straight to ImageView, so that layout's root
        // must be an ImageView; no holder is needed.
        imageView = (ImageView)view;
        ImageLoader.getInstance().loadImage(getItem(i).getThumb_img(),imageView);
        return view;
    }
}
