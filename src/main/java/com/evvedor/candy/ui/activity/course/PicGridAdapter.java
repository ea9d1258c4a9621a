/*
 * Shows a grid of the pictures picked for a comment, plus an add tile while there are fewer than
 * four. Each picture that has no image id starts one PicUploadTask, and the task is kept in a map.
 * The task's progress label follows whichever recycled view is showing that picture. When the
 * upload succeeds it fills in the picture's image id, so later binds skip starting it.
 */
package com.evvedor.candy.ui.activity.course;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evvedor.candy.R;
import com.evvedor.candy.net.model.UploadPic;
import com.evvedor.candy.ui.adapter.FilterableAdapter;
import com.evvedor.candy.util.ViewUtil;

import java.io.File;
import java.util.HashMap;

/** 上传图片 */
class PicGridAdapter extends FilterableAdapter {

    CommentActivity activity;
    /**
     * Keyed by picture, so each picture starts one upload and a rebind finds the task that is
     * already running.
     */
    private HashMap<UploadPic, PicUploadTask> uploadTasks = new HashMap<>();

    public PicGridAdapter(CommentActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    /**
     * The position just after the last real picture is the add tile, which has no picture and
     * returns null.
     */
    public UploadPic getPic(int position) {
        return position == super.getCount() ? null : (UploadPic) super.getItem(position);
    }

    @Override
    public int getCount() {
        int realCount = super.getCount();
        // The extra add slot exists only below four pictures; for example, 2 pictures give 3
        // cells, but 4 pictures give 4 cells and no add tile.
        return realCount < 4 ? realCount + 1 : realCount;
    }

    /**
     * Goes through getPic, so the add tile's item is null and is not read past the end of the
     * list.
     */
    @Override
    public Object getItem(int position) {
        return getPic(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PicViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pic_upload, parent, false);
            holder = new PicViewHolder(this);
            holder.labelView = (TextView) convertView.findViewById(R.id.text_upload_progress);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_pic);
            convertView.setTag(holder);
        } else {
            holder = (PicViewHolder) convertView.getTag();
        }

        // A null picture means this cell is the add tile.
        if (getPic(position) == null) {
            // 隐藏上传进度
            holder.labelView.setVisibility(View.GONE);
            // 是添加按钮
            Glide
                    .with(activity)
                    .fromResource()
                    .load(R.drawable.add_big)
                    .into(holder.imageView);
        } else {
            UploadPic pic = getPic(position);
            File file = new File(pic.getFile());

            // A picture that already has an image id has finished uploading, so only its image is
            // shown.
            if (pic.getImage_id() == null) {
                PicUploadTask uploadTask = uploadTasks.get(pic);

                // 未开始上传
                if (uploadTask == null) {
                    // The label is attached before the task is stored and run, so progress has
                    // somewhere to appear from the start.
                    PicUploadTask task = (PicUploadTask) new PicUploadTask(activity, pic)
                            .attachProgressView(holder.labelView);
                    uploadTasks.put(pic, task);
                    task.executeWithMode(1);
                }
                // 开始了上传，复用控件
                else {
                    // A recycled view may be showing a different picture now, so the running task
                    // is pointed at this cell's label.
                    uploadTask.attachProgressView(holder.labelView);
                }
            }

            // 显示图片
            Glide
                    .with(activity)
                    .fromFile()
                    .bitmapTransform(new com.bumptech.glide.load.Transformation[] { new c.a.a.a.b_2(activity, (int) ViewUtil.dpToPx(activity, 5), 0)})
                    .load(file)
                    .into(holder.imageView);
        }

        return convertView;
    }
}
