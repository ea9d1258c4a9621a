/*
 * Passes the choice from RegisterFragment2's avatar dialog to that fragment's image helper.
 */
package com.evvedor.candy.ui.fragment;

import android.content.DialogInterface;

class PhotoSourceListener implements DialogInterface.OnClickListener {
    final RegisterFragment2 fragment;

    PhotoSourceListener(RegisterFragment2 registerFragment2) {
        this.fragment = registerFragment2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The indexes follow the order of the item array built in RegisterFragment2.onClick. Index
        // 0 calls pickImage, 1 calls takePhoto, and any other index does nothing.
        switch (which) {
            case 0:
                fragment.imageHelper.pickImage();
                break;
            case 1:
                fragment.imageHelper.takePhoto();
                break;
        }
    }
}
