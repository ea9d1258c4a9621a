/*
 * Handles the choice in the photo source dialog: index 0 takes a photo, index 1 picks an existing
 * image, and any other index does nothing.
 */
package com.evvedor.candy.ui.activity.course;

import android.content.DialogInterface;

class CommentOptionListener implements DialogInterface.OnClickListener {

    CommentActivity activity;

    CommentOptionListener(final CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The index is the position of the item that was chosen, so the order of the dialog items
        // must match these cases.
        switch (which) {
            case 0:
                activity.imagePicker.takePhoto();
                break;
            case 1:
                activity.imagePicker.pickImage();
                break;
            default:
                break;
        }
    }
}
