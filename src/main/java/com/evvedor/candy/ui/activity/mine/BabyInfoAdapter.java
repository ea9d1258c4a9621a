/*
 * Supplies list rows for BabyInfo items, each drawn by a BabyInfoView created on the owning
 * ActivityChildActivity.
 */
package com.evvedor.candy.ui.activity.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evvedor.candy.net.model.BabyInfo;
import com.evvedor.candy.ui.adapter.FilterableAdapter;
import com.evvedor.candy.ui.widget.BabyInfoView;

class BabyInfoAdapter extends FilterableAdapter<BabyInfo> {

    final ActivityChildActivity activity;

    public BabyInfoAdapter(ActivityChildActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        BabyInfoView babyInfoView;
        // A new BabyInfoView is built only when there is no row to recycle. A recycled row is cast
        // and rebound, which assumes every row in this list is a BabyInfoView.
        if (view == null) {
            babyInfoView = new BabyInfoView(activity);
        } else {
            babyInfoView = (BabyInfoView) view;
        }
        babyInfoView.setChild(getItem(position));

        return babyInfoView;
    }
}
