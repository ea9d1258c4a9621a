/*
 * Calls the list's expandAllGroups after each adapter change or invalidation, once the base
 * DataSetObserver handling has run.
 */
package com.evvedor.candy.ui.widget;

import android.database.DataSetObserver;

class GroupListDataObserver extends DataSetObserver {
    final GroupListView listView;

    GroupListDataObserver(GroupListView listView) {
        this.listView = listView;
    }
    @Override
    public void onChanged() {
        super.onChanged();
        listView.expandAllGroups();

    }

    @Override
    public void onInvalidated() {
        super.onInvalidated();
        listView.expandAllGroups();
    }

}
