/*
 * Caches the views of one comment row. They are found by id once, when the holder is built, so
 * each bind writes straight into the fields without searching the layout.
 */
package com.evvedor.candy.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvedor.candy.R;

public class CommentViewHolder extends RecyclerView.ViewHolder {

    final CommentAdapter adapter;
    TextView name;
    TextView content;
    TextView date;
    ImageView avatar;
    private TextView badge;
    private TextView subtitle;

    public CommentViewHolder(CommentAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;
        this.avatar = (ImageView)itemView.findViewById(R.id.avatar);
        this.name = (TextView) itemView.findViewById(R.id.username);
        this.subtitle = (TextView)itemView.findViewById(R.id.subtitle);
        // The date field is the view with id msgbody. CommentAdapter writes the comment's date
        // there.
        this.date = (TextView)itemView.findViewById(R.id.msgbody);
        this.content = (TextView)itemView.findViewById(R.id.comment_content);
        this.badge = (TextView)itemView.findViewById(R.id.badge);
    }
}
