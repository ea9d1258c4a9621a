/*
 * Supplies each Member of the list as a 25dp square ImageView, built in code rather than inflated,
 * with the member's image loaded through ImageLoader's transformed-image call.
 */
package com.evvedor.candy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvedor.candy.net.ImageLoader;
import com.evvedor.candy.net.model.Member;
import com.evvedor.candy.util.ViewUtil;

public class AvatarAdapter extends FilterableAdapter<Member>{

    public AvatarAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageView imageView;
        if (view == null) {
            imageView = new ImageView(inflater.getContext());
            view = imageView;

            // The size is set only when a view is created; a recycled view keeps it and just gets
            // a new image.
            view.setLayoutParams(new ViewGroup.LayoutParams((int) ViewUtil.dpToPx(inflater.getContext(), 25), (int) ViewUtil.dpToPx(inflater.getContext(), 25)));
        }

        imageView = (ImageView)view;
        ImageLoader.getInstance().loadTransformedImage(getItem(i).getImage(),imageView);
        return view;
    }
}
