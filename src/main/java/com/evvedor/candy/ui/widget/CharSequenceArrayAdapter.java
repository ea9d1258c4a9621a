/*
 * ArrayAdapter over a CharSequence array whose item id is the row position, e.g. row 3 has id 3.
 * It reports these ids as stable.
 */
package com.evvedor.candy.ui.widget;

import android.content.Context;
import android.widget.ArrayAdapter;

class CharSequenceArrayAdapter extends ArrayAdapter<CharSequence> {
    public CharSequenceArrayAdapter(Context context, int resource, int textViewResourceId, CharSequence[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
