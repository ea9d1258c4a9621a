package com.evvedor.candy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evvedor.candy.net.model.BabyInfo;
import com.evvedor.candy.ui.widget.BabyItemView;

/**
 * The user's children as checkable BabyItemView rows, built from the layout given to
 * {@link #setItemLayout(int)}.
 */
public class BabyAdapter extends FilterableAdapter<BabyInfo> {

    private int itemLayout;

    public BabyAdapter(Context context) {
        super(context);
    }

    /**
     * Must be set before the first row is built.
     */
    public void setItemLayout(int layoutRes) {
        this.itemLayout = layoutRes;
    }

    /**
     * Children whose age does not fit (able 0) cannot be checked.
     */
    @Override
    public boolean isEnabled(int position) {
        return getItem(position).getAble() != 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BabyItemView row = (BabyItemView) convertView;
        if (row == null) {
            row = new BabyItemView(inflater.getContext());
            row.inflateLayout(itemLayout);
        }
        row.setBaby(getItem(position));
        return row;
    }
}
