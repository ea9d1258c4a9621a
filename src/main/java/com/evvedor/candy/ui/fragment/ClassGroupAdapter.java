/*
 * Builds a two-group expandable list from two flat adapters held by TabClassFragment. Each group's
 * child count, items and views come from conversationAdapter for group 0 and from classAdapter for
 * group 1. One observer registered on both adapters forwards their change and invalidate events,
 * so updating either flat adapter refreshes the whole list. Both adapters must already exist on
 * the owner when this one is constructed.
 */
package com.evvedor.candy.ui.fragment;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.evvedor.candy.R;

/**
 * The two groups of TabClassFragment's list: group 0 shows the owner's conversations, group 1 its
 * nearby classes. Children are drawn by those two adapters, whose changes are passed on here.
 */
class ClassGroupAdapter extends BaseExpandableListAdapter {
    /**
     * The group count and the child type count both come from this array's length, so adding a
     * title would also need another adapter in getGroupAdapter.
     */
    private static final String[] TITLES = {"会话", "附近的班级"};
    final TabClassFragment owner;

    ClassGroupAdapter(TabClassFragment owner) {
        this.owner = owner;
        DataSetObserver forwarder = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };
        owner.conversationAdapter.registerDataSetObserver(forwarder);
        owner.classAdapter.registerDataSetObserver(forwarder);
    }

    private BaseAdapter getGroupAdapter(int groupPosition) {
        // Any group other than 0 maps to classAdapter.
        return groupPosition == 0 ? owner.conversationAdapter : owner.classAdapter;
    }

    @Override
    public int getGroupCount() {
        return TITLES.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getGroupAdapter(groupPosition).getCount();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return TITLES[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getGroupAdapter(groupPosition).getItem(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within their group, so they are not stable, as hasStableIds
        // reports.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getChildTypeCount() {
        // There is one child type per group, so the list reuses a conversation row only for a
        // conversation and a class row only for a class.
        return TITLES.length;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // The child type equals the group index, 0 or 1, which stays below getChildTypeCount.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_section, parent, false);
        }
        ((TextView) convertView).setText(TITLES[groupPosition]);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        // The flat adapter draws the child, and it is given a convertView of the same child type.
        return getGroupAdapter(groupPosition).getView(childPosition, convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child can be selected, so child click listeners fire.
        return true;
    }
}
