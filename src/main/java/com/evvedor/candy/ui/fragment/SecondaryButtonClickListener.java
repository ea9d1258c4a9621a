/*
 * Plain click adapter: it calls the owning fragment's onSecondaryButtonClick on every tap and
 * ignores which view was clicked.
 */
package com.evvedor.candy.ui.fragment;

import android.view.View;

/**
 * Forwards taps on the action bar's secondary button to
 * FragmentWithActionBar.onSecondaryButtonClick.
 */
class SecondaryButtonClickListener implements View.OnClickListener {

    final FragmentWithActionBar owner;

    SecondaryButtonClickListener(FragmentWithActionBar owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onSecondaryButtonClick();
    }
}
