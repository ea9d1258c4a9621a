/*
 * Holds one text view for a TextListAdapter row, together with the adapter that made it.
 */
package com.evvedor.candy.ui.adapter;

import android.widget.TextView;

public class HolderBase {

    final TextListAdapter adapter;
    TextView text;

    protected HolderBase(TextListAdapter adapter) {
        this.adapter = adapter;
    }
}
