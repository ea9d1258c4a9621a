/*
 * Replacement of the letter-indexed list library "com.github.anzewei.alphabet", which no registry
 * serves. Written from this app's calls only. a_2 is the name this app's code gives to the
 * adapter: a(boolean) = show section rows, a() = the section titles, b(int) = the item at a
 * position (null on a section row), a(Collection) = add items; subclasses build the section rows
 * with a(int, View, ViewGroup) and the item rows with a(T, View, ViewGroup).
 */
package com.github.anzewei.alphabet;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Items sorted by their letter and grouped in sections "#", "A" ... "Z"; with section rows shown,
 * each non-empty section starts with a row of its own.
 */
public abstract class a_2<T extends b_2> extends BaseAdapter implements SectionIndexer {

    private static final String[] SECTIONS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final List<T> items = new ArrayList<T>();
    /** The rows: an Integer section index for a section row, else an item. */
    private final List<Object> rows = new ArrayList<Object>();
    private boolean showKey;

    /** Builds a section row; getSectionForPosition(position) tells its section. */
    protected abstract View a(int position, View convertView, ViewGroup parent);

    /** Builds an item row. */
    protected abstract View a(T item, View convertView, ViewGroup parent);

    /** Shows (true) or hides the section rows. */
    public void a(boolean showKey) {
        this.showKey = showKey;
        rebuild();
    }

    /** The section titles: "#", then "A" to "Z". */
    public String[] a() {
        return SECTIONS.clone();
    }

    public void a(Collection<? extends T> newItems) {
        if (newItems != null) {
            items.addAll(newItems);
        }
        rebuild();
    }

    public void add(T item) {
        items.add(item);
        rebuild();
    }

    public void clearItems(boolean notify) {
        items.clear();
        rows.clear();
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /** The section index of a sort key: its first letter, "#" for anything else. */
    private static int sectionOf(b_2 item) {
        String letter = item.getLetter();
        if (letter == null || letter.isEmpty()) {
            return 0;
        }
        char c = Character.toUpperCase(letter.charAt(0));
        return c >= 'A' && c <= 'Z' ? c - 'A' + 1 : 0;
    }

    private void rebuild() {
        Collections.sort(items, new Comparator<T>() {
            @Override
            public int compare(T l, T r) {
                int bySection = sectionOf(l) - sectionOf(r);
                if (bySection != 0) {
                    return bySection;
                }
                String a = l.getLetter() == null ? "" : l.getLetter();
                String b = r.getLetter() == null ? "" : r.getLetter();
                return a.compareToIgnoreCase(b);
            }
        });
        rows.clear();
        int lastSection = -1;
        for (T item : items) {
            int section = sectionOf(item);
            if (showKey && section != lastSection) {
                rows.add(section);
            }
            lastSection = section;
            rows.add(item);
        }
        notifyDataSetChanged();
    }

    /** The item at a position, null on a section row. */
    @SuppressWarnings("unchecked")
    public T b(int position) {
        Object row = rows.get(position);
        return row instanceof Integer ? null : (T) row;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return b(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return b(position) == null ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        return b(position) != null;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = b(position);
        return item == null ? a(position, convertView, parent) : a(item, convertView, parent);
    }

    @Override
    public Object[] getSections() {
        return a();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < rows.size(); i++) {
            if (sectionAt(i) >= sectionIndex) {
                return i;
            }
        }
        return Math.max(0, rows.size() - 1);
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= rows.size()) {
            return 0;
        }
        return sectionAt(position);
    }

    @SuppressWarnings("unchecked")
    private int sectionAt(int position) {
        Object row = rows.get(position);
        return row instanceof Integer ? (Integer) row : sectionOf((T) row);
    }
}
