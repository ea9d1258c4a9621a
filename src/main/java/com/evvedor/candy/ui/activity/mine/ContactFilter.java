package com.evvedor.candy.ui.activity.mine;

import android.widget.Filter;

import java.util.ArrayList;

/**
 * Filters the contacts by name or phone. An empty query clears the filter (filteredContacts null),
 * so the adapter shows all contacts with their letter sections again.
 */
class ContactFilter extends Filter {

    final ContactAdapter adapter;
    private ArrayList<ContactItem> allContacts;

    ContactFilter(ContactAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        if (adapter.filteredContacts == null || allContacts == null) {
            // Section rows have no contact, so only real contacts are kept.
            ArrayList<ContactItem> contacts = new ArrayList<>();
            for (int i = 0, n = adapter.getCount(); i < n; i++) {
                ContactItem contact = adapter.getContact(i);
                if (contact != null) {
                    contacts.add(contact);
                }
            }
            allContacts = contacts;
        }
        if (constraint == null || constraint.toString().trim().isEmpty()) {
            return results;
        }
        String query = constraint.toString().trim();
        ArrayList<ContactItem> matches = new ArrayList<>();
        for (ContactItem contact : allContacts) {
            if ((contact.name != null && contact.name.contains(query))
                    || (contact.phone != null && contact.phone.contains(query))) {
                matches.add(contact);
            }
        }
        results.values = matches;
        results.count = matches.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.filteredContacts = (ArrayList<ContactItem>) results.values;
        adapter.notifyDataSetChanged();
    }
}
