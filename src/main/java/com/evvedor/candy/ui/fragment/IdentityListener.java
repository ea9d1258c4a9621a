/*
 * Dialog click handler that writes the chosen item's text into identityText and sets its position
 * plus one as an Integer tag, so item 0 gives tag 1. It then rechecks the next button.
 */
package com.evvedor.candy.ui.fragment;

import android.content.DialogInterface;

/**
 * Shows the chosen identity and stores its 1-based index as the tag (爸爸 1, 妈妈 2, 其他 3).
 */
class IdentityListener implements DialogInterface.OnClickListener {

    final FragmentParentFragment owner;
    final String[] items;

    IdentityListener(FragmentParentFragment owner, String[] items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.identityText.setText(items[which]);
        owner.identityText.setTag(which + 1);
        owner.updateNextButton();
    }
}
