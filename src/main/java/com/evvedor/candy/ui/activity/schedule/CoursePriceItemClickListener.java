/*
 * Makes the clicked price row the chosen one. It records the row's position in the adapter, moves
 * the check mark from the previous box to this row's box and, unless scheduleType is 2, shows that
 * option's per-lesson price in BookCourseActivity.
 */
package com.evvedor.candy.ui.activity.schedule;

import android.view.View;

class CoursePriceItemClickListener implements View.OnClickListener {

    final CoursePriceAdapter adapter;

    CoursePriceItemClickListener(CoursePriceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        CoursePriceViewHolder holder = (CoursePriceViewHolder) v.getTag();
        adapter.selectedPosition = holder.position;
        if (adapter.selectedCheckBox != null)
            adapter.selectedCheckBox.setChecked(false);
        adapter.selectedCheckBox = holder.checkBox;
        adapter.selectedCheckBox.setChecked(true);

        if (adapter.activity.scheduleType != 2)
            adapter.activity.priceView.setText(String.format("￥%s/课时", adapter.getItem(adapter.selectedPosition).getPrice()));
    }
}
