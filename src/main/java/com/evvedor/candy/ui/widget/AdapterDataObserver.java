/*
 * Rebuilds the children of a LinearLayoutForListView whenever its adapter reports a change, so a
 * plain linear layout can show adapter rows. Each row comes from the adapter and is styled. If an
 * item listener exists, the row is wired to the shared click handler. Rows are appended without
 * per-child layout passes, and one layout request follows the loop.
 */
package com.evvedor.candy.ui.widget;

import android.database.DataSetObserver;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.view.ViewGroup;

class AdapterDataObserver extends DataSetObserver
{
    final LinearLayoutForListView   listView;

    AdapterDataObserver(LinearLayoutForListView listView)
    {
        this.listView = listView;
    }

    @Override
    public void onChanged()
    {
        listView.removeAllViewsInLayout();
        int count = listView.adapter.getCount();
        for (int i = 0; i < count; i++)
        {
            // The view cached for position i is passed as the convertView, so an adapter that
            // recycles can reuse it. The returned view then replaces that cache entry.
            View view = listView.adapter.getView(i, listView.viewCache.get(i, null), listView);
            listView.viewCache.put(i, view);
            view.setBackgroundResource(listView.backgroundResId);
            LinearLayoutCompat.LayoutParams params = (LinearLayoutCompat.LayoutParams) view.getLayoutParams();
            if (params == null)
                params = new LinearLayoutCompat.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

            if (listView.itemClickListener != null)
                view.setOnClickListener(listView.itemClickHandler);

            // Index -1 appends at the end. addViewInLayout skips the layout request each addView
            // would make; the single requestLayout below covers every row.
            listView.addViewInLayout(view, -1, params);
        }
        listView.requestLayout();
    }
}
