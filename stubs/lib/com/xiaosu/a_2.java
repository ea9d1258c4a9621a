/*
 * Replacement of the rolling text library "com.xiaosu" (VerticalRollingTextView), which no
 * registry serves. a_2 is the name this app's code gives to its data adapter:
 * a(T) = the text of an item, a(List) = set the items, a() = item count.
 */
package com.xiaosu;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a copy of the items; replacing them notifies the attached view, if any.
 */
public abstract class a_2<T> {

    private final List<T> data = new ArrayList<T>();
    private VerticalRollingTextView view;

    /** The text shown for an item. */
    protected abstract CharSequence a(T item);

    /** Replaces the items (null clears them). */
    public void a(List<T> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        if (view != null) {
            view.onDataChanged();
        }
    }

    /** The number of items. */
    public int a() {
        return data.size();
    }

    CharSequence textAt(int position) {
        return a(data.get(position));
    }

    void attach(VerticalRollingTextView view) {
        this.view = view;
    }
}
