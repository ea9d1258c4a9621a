/*
 * Dialog click listener that closes the WithdrawActivity it holds, whichever dialog button is
 * pressed.
 */
package com.evvedor.candy.ui.activity.pay;

import android.content.DialogInterface;

class ExitDialogListener implements android.content.DialogInterface.OnClickListener {
    final WithdrawActivity activity;

    ExitDialogListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
