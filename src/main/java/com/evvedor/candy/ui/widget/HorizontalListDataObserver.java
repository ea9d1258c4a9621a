/*
 * onChanged flags the list under its monitor so the next layout pass rebuilds it, while
 * onInvalidated resets the list at once. Both then request a redraw and a layout.
 */
package com.evvedor.candy.ui.widget;

import android.database.DataSetObserver;

/**
 * Listens for changes to the data set of the HorizontalListView's adapter.
 *
 */
class HorizontalListDataObserver extends DataSetObserver {

	final HorizontalListView listView;

	HorizontalListDataObserver(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public void onChanged() {

		synchronized(listView) {
			listView.dataChanged = true;
		}

		listView.invalidate();
		listView.requestLayout();
	}

	@Override
	public void onInvalidated() {


		listView.resetList();
		listView.invalidate();
		listView.requestLayout();
	}
}
