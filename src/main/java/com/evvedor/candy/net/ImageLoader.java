package com.evvedor.candy.net;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.d.g;
import com.bumptech.glide.i_2;
import com.evvedor.candy.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ImageLoader {

    private static ImageLoader instance;

    private ImageLoader() {
    }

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
        i_2.b(imageView.getContext())
                .a(url)
                .a(R.drawable.default_avatar)
                .a(imageView);
    }


    public void loadPlaceholderImage(String url, ImageView imageView) {
        if (url == null) {
            url = "";
        }
        i_2.b(imageView.getContext())
                .a(url)
                .a(R.drawable.default_image)
                .a(imageView);
    }

    /**
     * 一般的显示图片
     */
    public void loadImage(String path, ImageView holder) {
        if (path == null) {
            path = "";
        }
        i_2.b(holder.getContext())
                .a(path).a(holder);

    }

    public void loadCircleImage(String path, ImageView holder) {
        if (path == null) {
            path = "";
        }
        com.bumptech.glide.c_2<String> builder = i_2.b(holder.getContext())
                .a(path)
                .a(new g[]{new c.a.a.a.a_2(holder.getContext())}).a(2130837653);
        if (holder instanceof CircleImageView) {
            builder.d();
        }
        builder.a(holder);

    }

    public void loadTransformedImage(String path, ImageView holder) {
        if (path == null) {
            path = "";
        }
        i_2.b(holder.getContext())
                .a(path)
                .a(new g[]{new c.a.a.a.a_2(holder.getContext())}).d().a(R.drawable.head_bg).a(holder);

    }

    public void loadDefaultImage(String path, ImageView holder) {
        if (path == null) {
            path = "";
        }
        i_2.b(holder.getContext())
                .a(path)
                .a(R.drawable.default_table)
                .a(holder);
    }

}
