/*
 * Cancel listener that ShareHelper installs on the loading dialog; onCancel ignores the event.
 */
package com.evvedor.candy.util;

import android.content.DialogInterface;

class ShareCancelListener implements DialogInterface.OnCancelListener {
    final ShareHelper owner;

    ShareCancelListener(ShareHelper helper) {
        this.owner = helper;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
    }
}
