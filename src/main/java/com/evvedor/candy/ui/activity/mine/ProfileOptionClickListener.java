/*
 * Maps the two items of ActivityProfileActivity's photo dialog to its imagePicker: item 0 calls
 * takePhoto, item 1 calls pickImage, and any other index does nothing.
 */
package com.evvedor.candy.ui.activity.mine;

import android.content.DialogInterface;

class ProfileOptionClickListener implements DialogInterface.OnClickListener {

    ProfileOptionClickListener(ActivityProfileActivity activity) {
        this.profileActivity = activity;
    }

    private final ActivityProfileActivity profileActivity;

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // which is only the tapped position, so the order of these cases must match the order of
        // the dialog's items.
        switch (which) {
            case 0:
                profileActivity.imagePicker.takePhoto();
                break;
            case 1:
                profileActivity.imagePicker.pickImage();
                break;
            default:
        }
    }
}
