/*
 * Binds nearby classes into list rows inflated from R.layout.item_class, loading each picture
 * through ImageLoader with a placeholder. clearItems and addItems pass straight to
 * FilterableAdapter's clear and addAll, so filtering and change notification follow that adapter's
 * rules.
 */
package com.evvedor.candy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ImageLoader;
import com.evvedor.candy.net.model.NearClass;

import java.util.List;

/**
 * Classes near the user: picture, name, children's age and community, course and distance.
 */
public class NearClassAdapter extends FilterableAdapter<NearClass> {

    public NearClassAdapter(Context context) {
        super(context);
    }

    public void clearItems() {
        clear();
    }

    public void addItems(List<NearClass> classes) {
        addAll(classes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is given. A recycled row has every field
        // rewritten below, so nothing from its previous item remains.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_class, parent, false);
        }
        NearClass nearClass = getItem(position);
        // The sub title joins the child's age and the community with " , "; a null value shows up
        // as the text null.
        ImageLoader.getInstance().loadPlaceholderImage(nearClass.getImage_url(),
                (ImageView) convertView.findViewById(R.id.icon));
        ((TextView) convertView.findViewById(R.id.name)).setText(nearClass.getName());
        ((TextView) convertView.findViewById(R.id.sub_title)).setText(
                nearClass.getChild_age() + " , " + nearClass.getCommunity());
        ((TextView) convertView.findViewById(R.id.course_name)).setText(nearClass.getCourse_name());
        ((TextView) convertView.findViewById(R.id.distance)).setText(nearClass.getDistance());
        return convertView;
    }
}
