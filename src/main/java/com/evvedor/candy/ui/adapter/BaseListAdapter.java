package com.evvedor.candy.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * RecyclerView adapter over a list of items in insertion order, with a row tap hook
 * (rows built with {@link ItemViewHolder} report taps to the OnItemClickListener).
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> items = new ArrayList<T>();
    protected LayoutInflater inflater;
    OnItemClickListener onItemClickListener;

    public BaseListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void add(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    /**
     * A null array adds nothing.
     */
    public void addAll(T[] array) {
        if (array != null) {
            items.addAll(Arrays.asList(array));
            notifyDataSetChanged();
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }
}
