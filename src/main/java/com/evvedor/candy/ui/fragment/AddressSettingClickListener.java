/*
 * Dialog button listener that, whichever button is pressed, opens the address settings screen with
 * the owning service fragment's context. ServiceFragment passes it to its confirm dialog when the
 * user has no saved address.
 */
package com.evvedor.candy.ui.fragment;

import android.content.DialogInterface;

import com.evvedor.candy.ui.activity.mine.ActivityAddressActivity;
import com.evvedor.candy.util.NavigationUtil;

class AddressSettingClickListener implements DialogInterface.OnClickListener {
    final ServiceFragment fragment;

    AddressSettingClickListener(ServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NavigationUtil.launchActivity(fragment.getContext(), ActivityAddressActivity.class, null);
    }
}
