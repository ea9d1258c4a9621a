/*
 * Forwards each tap on the horizontal date list to onDateSelected, which loads that date's time
 * slots unless the tapped date is already selected.
 */
package com.evvedor.candy.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

class DateItemClickListener implements AdapterView.OnItemClickListener {

    final CourseTimeFragment fragment;

    DateItemClickListener(CourseTimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.onDateSelected(position);
    }
}
