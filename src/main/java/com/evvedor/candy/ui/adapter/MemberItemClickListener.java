/*
 * Click handler that flips the checked state of the clicked view when the view itself is
 * Checkable. It ignores any other view and never calls MemberAdapter.
 */
package com.evvedor.candy.ui.adapter;

import android.view.View;
import android.widget.Checkable;

/**
 * Row click of a MemberAdapter row: flips the row's checked state.
 */
class MemberItemClickListener implements View.OnClickListener {

    final MemberAdapter adapter;

    MemberItemClickListener(MemberAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof Checkable) {
            Checkable row = (Checkable) v;
            row.setChecked(!row.isChecked());
        }
    }
}
