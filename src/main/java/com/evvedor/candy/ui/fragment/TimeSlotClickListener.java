/*
 * Forwards each tap on the time grid to toggleSlot, then enables the activity's confirm button
 * only while at least one slot is selected. The check runs after the toggle, so it sees the new
 * selection.
 */
package com.evvedor.candy.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.evvedor.candy.ui.activity.schedule.CourseTimeActivity;

class TimeSlotClickListener implements AdapterView.OnItemClickListener {

    final CourseTimeFragment fragment;

    TimeSlotClickListener(CourseTimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.toggleSlot(position);
        ((CourseTimeActivity) fragment.getActivity()).setConfirmEnabled(fragment.selectedPositions.size() > 0);
    }
}
