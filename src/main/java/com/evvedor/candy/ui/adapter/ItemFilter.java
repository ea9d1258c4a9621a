/*
 * Does the filtering for a FilterableAdapter. performFiltering runs on the Filter's worker thread
 * and gathers matching items while holding the adapter's lock. publishResults then runs on the UI
 * thread, stores the constraint and the matches on the adapter, and notifies it.
 */
package com.evvedor.candy.ui.adapter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter of a FilterableAdapter: keeps the items that match the lowercased constraint. An empty
 * constraint clears the filter.
 */
class ItemFilter extends Filter {

    private final FilterableAdapter adapter;

    ItemFilter(FilterableAdapter<?> adapter) {
        this.adapter = adapter;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // A null or empty constraint gives null values, and publishResults then clears both
        // filterText and filteredItems.
        if (constraint == null || constraint.length() == 0) {
            results.values = null;
            results.count = 0;
            return results;
        }
        // The constraint is lowercased once here, so matchesFilter always receives lowercase text;
        // for example, Park becomes park.
        String filterString = constraint.toString().toLowerCase();
        List<Object> matches = new ArrayList<Object>();
        // The scan holds adapter.lock, so it stays in step with any other code that takes the same
        // lock while it reads items off the UI thread.
        synchronized (adapter.lock) {
            for (Object item : (List<Object>) adapter.items) {
                if (adapter.matchesFilter(item, filterString)) {
                    matches.add(item);
                }
            }
        }
        results.values = matches;
        results.count = matches.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Emptiness is judged again from the constraint, not from the results.
        boolean empty = constraint == null || constraint.length() == 0;
        adapter.filterText = empty ? null : constraint;
        adapter.filteredItems = empty ? null : (List) results.values;
        adapter.notifyDataSetChanged();
    }
}
