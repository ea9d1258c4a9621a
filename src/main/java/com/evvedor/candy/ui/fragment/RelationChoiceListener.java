/*
 * Applies the relation picked in RegisterFragment2's dialog. It shows the option text and stores
 * the index plus one as the view's tag, which validateForm sends as parent_profile; picking the
 * first of three options stores 1. It then refreshes the submit state.
 */
package com.evvedor.candy.ui.fragment;

import android.content.DialogInterface;

class RelationChoiceListener implements DialogInterface.OnClickListener {
    final RegisterFragment2 fragment;
    final String[] options;

    RelationChoiceListener(RegisterFragment2 registerFragment2, String[] relationOptions) {
        this.fragment = registerFragment2;
        this.options = relationOptions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.relationView.setText(options[which]);
        fragment.relationView.setTag(which + 1);
        fragment.refreshSubmitState();
    }
}
