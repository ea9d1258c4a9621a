/*
 * Binds Comment items to RecyclerView rows built from listitem_user_comment. Each row gets a
 * CommentViewHolder. Binding takes the item at the bound position from the inherited items list
 * and fills name, date, comment text and a circular avatar.
 */
package com.evvedor.candy.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ImageLoader;
import com.evvedor.candy.net.model.Comment;

public class CommentAdapter extends BaseListAdapter<Comment> {


    public CommentAdapter(Context context) {
        super(context);
    }

    private void bindComment(Comment comment, CommentViewHolder holder) {
        holder.name.setText(comment.getName());
        // The date goes into the view that the holder looked up under the id msgbody.
        holder.date.setText(comment.getDate());
        holder.content.setText(comment.getComment());
        // The avatar URL is handed to the shared ImageLoader, which draws it as a circle into the
        // avatar view.
        ImageLoader.getInstance().loadCircleImage(comment.getImage(), holder.avatar);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Comment comment = items.get(position);
        bindComment(comment, (CommentViewHolder) holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView add the row itself, while the
        // parent's layout params still apply to it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_user_comment, parent, false);
        return new CommentViewHolder(this, view);
    }
}
