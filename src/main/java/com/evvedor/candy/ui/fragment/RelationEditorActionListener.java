/*
 * Editor-action adapter for RegisterFragment2 that opens the relation picker by clicking its
 * relationView.
 */
package com.evvedor.candy.ui.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Moves from the parent-name field to the relation picker.
 */
class RelationEditorActionListener implements TextView.OnEditorActionListener {
    final RegisterFragment2 fragment;

    RelationEditorActionListener(RegisterFragment2 registerFragment2) {
        this.fragment = registerFragment2;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the action unconsumed, so the editor's default handling for it
        // also runs after the click.
        fragment.relationView.performClick();
        return false;
    }
}
