/*
 * Check listener on buttons of a StackRadioGroup. When a button becomes checked, it tells the
 * group to check that button's id. Uncheck events are ignored.
 */
package com.evvedor.candy.ui.widget;

import android.widget.CompoundButton;

class StackRadioGroupCheckListener implements CompoundButton.OnCheckedChangeListener {

    final StackRadioGroup group;

    StackRadioGroupCheckListener(StackRadioGroup group){
        this.group = group;
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (checked){
            group.check(compoundButton.getId());
        }
    }
}
