/*
 * Click handler shared by every row of a LinearLayoutForListView. It turns a row click into
 * itemClickListener.onClick with the row's child index, found by indexOfChild at click time so it
 * matches the current order.
 */
package com.evvedor.candy.ui.widget;

import android.view.View;

class ChildClickForwarder implements View.OnClickListener
{
    final LinearLayoutForListView   listView;

    ChildClickForwarder(LinearLayoutForListView listView)
    {
        this.listView = listView;
    }

    @Override
    public void onClick(View v)
    {
        // The listener is checked again here because it may have been cleared after this handler
        // was attached.
        if (listView.itemClickListener != null)
            listView.itemClickListener.onClick(v, listView.indexOfChild(v));
    }
}
