/*
 * Supplies each Member as a small circular avatar: an 18dp CircleImageView with a 1dp border in
 * the default background color, built in code and filled with the member's image via ImageLoader.
 */
package com.evvedor.candy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ImageLoader;
import com.evvedor.candy.net.model.Member;
import com.evvedor.candy.util.ViewUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class CircleAvatarAdapter extends FilterableAdapter<Member> {
    public CircleAvatarAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CircleImageView circleImageView;
        if (view == null) {
            circleImageView = new CircleImageView(inflater.getContext());
            view = circleImageView;

            // Border and size are applied only to a new view; a recycled view already carries
            // them, so only its image is reloaded below.
            circleImageView.setBorderColor(inflater.getContext().getResources().getColor(R.color.color_default_bg));
            circleImageView.setBorderWidth((int) ViewUtil.dpToPx(inflater.getContext(), 1));
            view.setLayoutParams(new ViewGroup.LayoutParams((int) ViewUtil.dpToPx(inflater.getContext(),18), (int) ViewUtil.dpToPx(inflater.getContext(),18)));
        }

        circleImageView = (CircleImageView)view;
        ImageLoader.getInstance().loadTransformedImage(getItem(i).getImage(),circleImageView);
        return view;
    }
}
