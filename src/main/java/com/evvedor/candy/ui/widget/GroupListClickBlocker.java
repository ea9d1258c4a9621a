/*
 * Returns true for every group click, which tells ExpandableListView the click is handled, so
 * tapping a group header never expands or collapses it.
 */
package com.evvedor.candy.ui.widget;

import android.view.View;
import android.widget.ExpandableListView;

class GroupListClickBlocker implements ExpandableListView.OnGroupClickListener {

    final GroupListView listView;

    GroupListClickBlocker(GroupListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
