/*
 * Shows map search results in rows of the platform's single-choice list layout, whose row is a
 * checkable text view.
 */
package com.evvedor.candy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * Places found by a map search, one checkable row each: name, then address.
 */
public class PoiAdapter extends FilterableAdapter<PoiInfo> {

    public PoiAdapter(Context context) {
        super(context);
    }

    public void addItems(List<PoiInfo> pois) {
        addAll(pois);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The cast below relies on the root of this layout being a TextView.
            convertView = inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        PoiInfo poi = getItem(position);
        ((TextView) convertView).setText(poi.address == null ? poi.name : poi.name + "\n" + poi.address);
        return convertView;
    }
}
