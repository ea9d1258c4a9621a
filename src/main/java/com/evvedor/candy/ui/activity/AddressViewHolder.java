/*
 * Caches the three text views of one address row so that rebinding skips findViewById calls.
 */
package com.evvedor.candy.ui.activity;

import android.widget.TextView;

class AddressViewHolder {

    AddressViewHolder(AddressExpandableAdapter adapter) {
        this.adapter = adapter;
    }


    TextView detailText;
    TextView streetText;
    TextView nameText;
    final AddressExpandableAdapter adapter;
}
