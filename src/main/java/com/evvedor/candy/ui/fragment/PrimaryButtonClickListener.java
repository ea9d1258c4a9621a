/*
 * Plain click adapter: it holds the fragment it was created for and calls its onPrimaryButtonClick
 * on every tap, whatever view was clicked.
 */
package com.evvedor.candy.ui.fragment;

import android.view.View;

/**
 * Forwards taps on the action bar's primary button to
 * FragmentWithActionBar.onPrimaryButtonClick.
 */
class PrimaryButtonClickListener implements View.OnClickListener {

    final FragmentWithActionBar owner;

    PrimaryButtonClickListener(FragmentWithActionBar owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onPrimaryButtonClick();
    }
}
