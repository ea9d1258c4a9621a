/*
 * Shows CharSequence items in the platform's one-line text row. The TextView found at inflation is
 * kept in a HolderBase tag, so reused rows skip the view lookup.
 */
package com.evvedor.candy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Filterable list of plain text rows (android simple_list_item_1), held by HolderBase.
 */
public class TextListAdapter extends FilterableAdapter<CharSequence> {

    public TextListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
            HolderBase holder = new HolderBase(this);
            holder.text = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        }
        ((HolderBase) convertView.getTag()).text.setText(getItem(position));
        return convertView;
    }
}
