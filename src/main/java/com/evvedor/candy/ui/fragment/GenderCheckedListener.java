/*
 * Radio group listener that recomputes BabyRegistFragment's button state on every check change,
 * whatever id is checked, including a cleared group.
 */
package com.evvedor.candy.ui.fragment;

import android.widget.RadioGroup;

/**
 * Rechecks the next button of BabyRegistFragment when a gender is checked.
 */
class GenderCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final BabyRegistFragment owner;

    GenderCheckedListener(BabyRegistFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        owner.updateButtonState();
    }
}
