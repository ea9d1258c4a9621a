/*
 * Dialog click handler that starts FragmentParentFragment's image helper. The order of the
 * dialog's items must match the switch below; any other index, such as a dialog button's negative
 * value, does nothing.
 */
package com.evvedor.candy.ui.fragment;

import android.content.DialogInterface;

/**
 * Maps the avatar dialog items: index 0 picks from the gallery and index 1 takes a photo.
 */
class AvatarSourceListener implements DialogInterface.OnClickListener {

    final FragmentParentFragment owner;

    AvatarSourceListener(FragmentParentFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                owner.imageHelper.pickImage();
                break;
            case 1:
                owner.imageHelper.takePhoto();
                break;
        }
    }
}
