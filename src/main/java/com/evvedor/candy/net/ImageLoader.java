/*
 * Wraps Glide image loading behind a lazily created singleton, with one method per display style.
 * Avatars, plain images and tables get different placeholder drawables, and two methods apply the
 * a_2 bitmap transformation. Every method first replaces a null URL with an empty string, then
 * loads into the given ImageView using that view's own context. init has an empty body, so nothing
 * has to be called before loading.
 */
package com.evvedor.candy.net;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.evvedor.candy.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ImageLoader {

    private static ImageLoader instance;

    private ImageLoader() {
    }

    /**
     * Synchronized on the class so concurrent first calls still create only one instance.
     */
    public synchronized static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }

        return instance;
    }

    public void init(Context context) {

    }

    public void loadAvatar(String url, ImageView imageView) {
        if (url == null) {
            url = "";
        }
        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(R.drawable.default_avatar)
                .into(imageView);
    }


    public void loadPlaceholderImage(String url, ImageView imageView) {
        if (url == null) {
            url = "";
        }
        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(R.drawable.default_image)
                .into(imageView);
    }

    /**
     * 一般的显示图片
     */
    public void loadImage(String path, ImageView holder) {
        if (path == null) {
            path = "";
        }
        Glide.with(holder.getContext())
                .load(path).into(holder);

    }

    public void loadCircleImage(String path, ImageView holder) {
        if (path == null) {
            path = "";
        }
        DrawableRequestBuilder<String> builder = Glide.with(holder.getContext())
                .load(path)
                .bitmapTransform(new Transformation[]{new c.a.a.a.a_2(holder.getContext())}).placeholder(R.drawable.default_avatar);
        // CircleImageView targets get dontAnimate, so Glide's default animation does not run on
        // them; other views keep it.
        if (holder instanceof CircleImageView) {
            builder.dontAnimate();
        }
        builder.into(holder);

    }

    public void loadTransformedImage(String path, ImageView holder) {
        if (path == null) {
            path = "";
        }
        // Unlike loadCircleImage, animation is always disabled here and the placeholder is
        // head_bg.
        Glide.with(holder.getContext())
                .load(path)
                .bitmapTransform(new Transformation[]{new c.a.a.a.a_2(holder.getContext())}).dontAnimate().placeholder(R.drawable.head_bg).into(holder);

    }

    public void loadDefaultImage(String path, ImageView holder) {
        if (path == null) {
            path = "";
        }
        Glide.with(holder.getContext())
                .load(path)
                .placeholder(R.drawable.default_table)
                .into(holder);
    }

}
