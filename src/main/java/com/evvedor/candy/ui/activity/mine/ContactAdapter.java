/*
 * Lists contacts as section header rows and contact rows, where each contact's checkbox mirrors
 * the owning ContactListActivity's selectedPhones. While filteredContacts is null, rows come from
 * the base class. Once it is set, getContact, getCount, getItem and b all read from it instead.
 * getFilter creates a single ContactFilter for this adapter on first use and then returns that
 * same one.
 */
package com.evvedor.candy.ui.activity.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.github.anzewei.alphabet.a_2;
import com.github.anzewei.alphabet.b_2;

import java.util.ArrayList;

class ContactAdapter extends a_2 implements Filterable {

    ContactAdapter(ContactListActivity activity, Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    final ContactListActivity activity;

    private LayoutInflater inflater;
    /**
     * Null means no filter is applied. When it is non-null, its size and order alone define the
     * visible rows.
     */
    ArrayList<ContactItem> filteredContacts;

    private ContactFilter filter;

    @Override
    protected View a(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_section, viewGroup, false);
        }

        final TextView section = (TextView) view;
        section.setText(a()[getSectionForPosition(position)]);

        return view;
    }

    protected View getContactView(ContactItem contact, View view, ViewGroup viewGroup) {
        ContactViewHolder holder;
        // The holder caches the three child views in the row's tag, so a recycled row skips
        // findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.item_contact, viewGroup, false);
            holder = new ContactViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.phoneView = (TextView) view.findViewById(R.id.phone);
            holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);

            view.setTag(holder);
        } else {
            holder = (ContactViewHolder) view.getTag();
        }

        // The checked state is recomputed on every bind, so a recycled row never keeps the
        // previous contact's tick. ContactListActivity calls notifyDataSetChanged after each
        // toggle to trigger this.
        holder.checkBox.setChecked(activity.selectedPhones != null && activity.selectedPhones.contains(contact.phone));

        holder.nameView.setText(contact.name);
        holder.phoneView.setText(contact.phone);
        return view;
    }

    @Override
    protected View a(b_2 letterIndexed, View view, ViewGroup viewGroup) {
        return getContactView(((ContactItem) letterIndexed), view, viewGroup);
    }

    public ContactItem getContact(int position) {
        // Both branches yield a ContactItem. In the unfiltered branch, the cast assumes every base
        // item is a ContactItem.
        return filteredContacts == null ? ((ContactItem) super.b(position)) : filteredContacts.get(position);
    }

    @Override
    public b_2 b(int position) {
        return getContact(position);
    }

    @Override
    public int getCount() {
        return filteredContacts == null ? super.getCount() : filteredContacts.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ContactFilter(this);
        }
        return filter;
    }

    @Override
    public Object getItem(int position) {
        return getContact(position);
    }
}
