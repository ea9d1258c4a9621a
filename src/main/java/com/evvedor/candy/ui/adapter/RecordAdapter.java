/*
 * Lists RecordModel items as CommentRecordView rows. Each row is reused and rebound on every call
 * with the item, its index, first and last flags, and the current listener. With three items,
 * index 0 is marked first and index 2 last, and a single item is both.
 */
package com.evvedor.candy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evvedor.candy.net.model.RecordModel;
import com.evvedor.candy.ui.widget.CommentRecordView;

public class RecordAdapter extends FilterableAdapter<RecordModel> {

    private RecordListener listener;

    public RecordAdapter(Context context) {
        super(context);
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = new CommentRecordView(inflater.getContext());
        }
        ((CommentRecordView) view).bind(getItem(i), i);
        ((CommentRecordView) view).setIsFirst(i == 0);
        ((CommentRecordView) view).setIsLast(i == getCount() - 1);
        ((CommentRecordView) view).setListener(listener);
        return view;
    }
}
