/*
 * Single-choice handler for one time slot: it clears all selections, marks the fixed index given
 * at construction (not which) and redraws the list.
 */
package com.evvedor.candy.ui.fragment;

import android.content.DialogInterface;

class ChoiceClickListener implements DialogInterface.OnClickListener {

    final CourseTimeFragment owner;
    final int index;

    ChoiceClickListener(CourseTimeFragment owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.selectedPositions.clear();
        owner.selectedPositions.put(index, true);
        owner.timeAdapter.notifyDataSetChanged();
    }
}
