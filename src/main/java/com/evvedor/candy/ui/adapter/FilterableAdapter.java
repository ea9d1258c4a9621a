/*
 * Base ListView adapter that keeps a full item list and an optional filtered list derived from it.
 * Each change to items happens under a lock, then notifies the list. When filter text has been
 * set, the change also runs the filter again so the filtered list follows. getCount and getItem
 * read filteredItems when it is not null and otherwise the full list, so positions index whichever
 * list is active.
 */
package com.evvedor.candy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class FilterableAdapter<T> extends BaseAdapter implements Filterable, Serializable {

    protected ArrayList<T> items = new ArrayList<T>();
    /**
     * Null means no filter result exists, and the full list is shown.
     */
    protected List<T> filteredItems;
    protected LayoutInflater inflater;
    /**
     * When this is not null, every add, remove or clear filters again with this text.
     */
    CharSequence filterText;
    /**
     * Held while items is changed. Reads such as getCount and getItem do not take it.
     */
    Object lock = new Object();

    public FilterableAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Searches the full list, not the filtered one, so the index can differ from the row position
     * while a filter is active.
     */
    public int indexOfItem(T item) {
        return items.indexOf(item);
    }

    public void clear() {
        clearItems(true);
    }

    public void addAll(Collection<? extends T> objects) {
        if (objects != null) {
            synchronized (lock) {
                items.addAll(objects);
            }
            notifyDataSetChanged();
            if (filterText != null) {
                // Filter.filter works asynchronously, so filteredItems updates after this method
                // returns.
                getFilter().filter(filterText);
            }
        }
    }

    public void clearItems(boolean notify) {
        synchronized (lock) {
            items.clear();
        }
        if (notify) {
            notifyDataSetChanged();
        }
        if (filterText != null) {
            getFilter().filter(filterText);
        }
    }

    public void addAll(T[] items) {
        if (items != null) {
            synchronized (lock) {
                for (T item : items) {
                    this.items.add(item);
                }

            }
            notifyDataSetChanged();
            if (filterText != null) {
                getFilter().filter(filterText);
            }
        }
    }

    /**
     * Matches when the lowercased item text, or any space-separated word in it, starts with
     * filterString. Example: "Red Apple" with "app": "red apple" fails, but the word "apple"
     * matches. filterString is not lowercased here, so it must already be lowercase to match.
     */
    protected boolean matchesFilter(T item, String filterString) {
        String itemAsString = item.toString().toLowerCase();
        if (itemAsString.startsWith(filterString)) return true;
        String[] words = itemAsString.split(" ");
        for (String word : words) {
            if (word.startsWith(filterString)) return true;
        }
        return false;
    }

    public ArrayList<T> getItems() {
        // Returns a new list, so changing it does not change the adapter's items.
        return new ArrayList<T>(items);
    }

    public void remove(T msg) {
        synchronized (lock) {
            items.remove(msg);
        }
        if (filterText != null) {
            getFilter().filter(filterText);
        }
        notifyDataSetChanged();
    }

    public void add(T msg) {
        synchronized (lock) {
            items.add(msg);
        }
        notifyDataSetChanged();
        if (filterText != null) {
            getFilter().filter(filterText);
        }
    }
    @Override
    public int getCount() {
        return filteredItems != null ? filteredItems.size() : items.size();
    }

    @Override
    public Filter getFilter() {
        // Builds a new ItemFilter on each call.
        return new ItemFilter(this);
    }

    @Override
    public T getItem(int position) {
        return filteredItems != null ? filteredItems.get(position) : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids follow rows rather than items.
        return position;
    }

}
