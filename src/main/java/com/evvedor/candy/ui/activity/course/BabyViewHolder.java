/*
 * Holds the birthday and name views of one baby row and wires their listeners once, when the row
 * is first inflated.
 */
package com.evvedor.candy.ui.activity.course;

import android.view.View;
import android.widget.TextView;

import com.evvedor.candy.R;

class BabyViewHolder {

    /**
     * Rewritten by BabyAdapter on each bind; the listeners read it to find the current BabyInfo.
     */
    int position;
    BabyAdapter adapter;

    TextView birthdayView;
    TextView nameView;

    BabyViewHolder(BabyAdapter adapter, final View view) {
        this.adapter = adapter;
        birthdayView = (TextView) view.findViewById(R.id.text_birthday);
        nameView = (TextView) view.findViewById(R.id.edit_name);

        nameView.addTextChangedListener(new BabyNameWatcher(this, adapter));
        // Stored in the tag so that BabyAdapter can reuse this holder for a recycled view.
        view.setTag(this);

        // The click is set on the whole row, so tapping anywhere in it opens the birthday picker.
        view.setOnClickListener(new BirthdayClickListener(this, adapter));
    }
}
