/*
 * Turns the keyboard's editor action on the parent-name field into a tap on
 * FragmentParentFragment's identityText view.
 */
package com.evvedor.candy.ui.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Any editor action on the parent's name moves on by opening the identity choice.
 */
class ParentEditorActionListener implements TextView.OnEditorActionListener {

    final FragmentParentFragment owner;

    ParentEditorActionListener(FragmentParentFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // actionId and event are ignored, so Done, Next or Enter all open the choice; returning
        // true consumes the action.
        owner.identityText.performClick();
        return true;
    }
}
