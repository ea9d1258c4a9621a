/*
 * Supplies an ExpandableListView with two fixed groups of addresses, read straight from lists held
 * by the owning AddressHistoryActivity. Group 0 comes from historyAddresses and every other group
 * from classAddresses. Child rows are inflated once and then reused. Each row's tag stores an
 * AddressViewHolder, so later binds skip the view lookups. Counts and items are read live on each
 * call, so the list shows changes to either activity list only after the usual adapter change
 * notification.
 */
package com.evvedor.candy.ui.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.model.Address;

class AddressExpandableAdapter extends BaseExpandableListAdapter {

    AddressExpandableAdapter(AddressHistoryActivity activity) {
        this.activity = activity;
    }

    /**
     * Detail text joins address and building with no separator, so "12 Oak Road" and "Block 5"
     * give "12 Oak RoadBlock 5". The name row is hidden when the name is null or empty and shown
     * otherwise.
     */
    private void bindChildView(Address info, AddressViewHolder holder) {
        holder.streetText.setText(info.getStreet());
        holder.detailText.setText(info.getAddress() + info.getBuilding());

        if (TextUtils.isEmpty(info.getName())) {
            holder.nameText.setVisibility(View.GONE);
        } else {
            holder.nameText.setVisibility(View.VISIBLE);
        }
        holder.nameText.setText(info.getName());
    }


    /**
     * Any group position other than 0 maps to classAddresses. A child position out of range fails
     * in the list's get.
     */
    public Address getAddressAt(int groupPosition, int childPosition) {
        return groupPosition == 0 ? activity.historyAddresses.get(childPosition) : activity.classAddresses.get(childPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getAddressAt(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are only child positions, so the same id appears in both groups; hasStableIds
        // returns false to match.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_address,
                    parent, false);
            // A holder is created only for a newly inflated row; a recycled row keeps its holder
            // in the tag.
            AddressViewHolder holder = new AddressViewHolder(this);
            holder.detailText = (TextView) convertView.findViewById(R.id.txt_address);
            holder.streetText = (TextView) convertView.findViewById(R.id.txt_street);
            // The address name goes into the view with id txt_building.
            holder.nameText = (TextView) convertView.findViewById(R.id.txt_building);
            convertView.setTag(holder);
        }

        final Address address = getAddressAt(groupPosition, childPosition);
        final AddressViewHolder holder = (AddressViewHolder) convertView.getTag();
        bindChildView(address, holder);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupPosition == 0 ? activity.historyAddresses.size() : activity.classAddresses.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return 2;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.list_item_address_group, null);
            // The tag holds the hint TextView itself rather than a holder object.
            convertView.setTag(convertView.findViewById(R.id.txt_address));
        }
        TextView hintText = (TextView) convertView.getTag();
        hintText.setHint(groupPosition == 0 ? "使用历史地址" : "其他成员地址");
        // A group with no addresses hides its header text. For example, an empty history list
        // leaves only the second header visible.
        hintText.setVisibility(getChildrenCount(groupPosition) > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    final AddressHistoryActivity activity;
}
