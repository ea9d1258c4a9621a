package com.evvedor.candy.ui.fragment;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.evvedor.candy.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;

/**
 * Date list adapter whose items are timestamps in seconds, stored as strings. A parallel labels
 * list holds the short label for each item, while getItem returns that label and getRawTimestamp
 * returns the raw string.
 */
class DateListAdapter extends ArrayAdapter<String> implements DateLabelProvider {

    /**
     * Stays index-aligned with the adapter items only because every add goes through
     * addAll(Collection).
     */
    private ArrayList<String> labels = new ArrayList<>();
    private SimpleDateFormat shortFormat = new SimpleDateFormat("EE\n M/d");
    private SimpleDateFormat longFormat = new SimpleDateFormat("M月d日，EE");
    final CourseTimeFragment owner;

    public DateListAdapter(CourseTimeFragment owner, Context context) {
        super(context, R.layout.layout_text_item);
        this.owner = owner;
    }

    @Override
    public String getRawTimestamp(int position) {
        return super.getItem(position);
    }

    public void setTimestamps(String... timestamps) {
        ArrayList<String> list = new ArrayList<>();
        Collections.addAll(list, timestamps);
        // Goes to the overridden addAll(Collection), so a label is made for each timestamp.
        addAll(list);
    }

    @Override
    public void addAll(Collection<? extends String> collection) {
        for (String timestamp : collection)
            labels.add(shortFormat.format(new Date(Long.parseLong(timestamp) * 1000)));
        super.addAll(collection);
    }

    @Override
    public void addAll(String[] strings) {
        // Redirected so that array adds also build labels.
        setTimestamps(strings);
    }

    @Override
    public String getItem(int position) {
        return getShortLabel(position);
    }

    public String getShortLabel(int position) {
        return labels.get(position);
    }

    @Override
    public String getLongLabel(int position) {
        // Parses and formats on each call instead of caching, reading the raw item through
        // super.getItem.
        return longFormat.format(new Date(Long.parseLong(super.getItem(position)) * 1000));
    }
}
