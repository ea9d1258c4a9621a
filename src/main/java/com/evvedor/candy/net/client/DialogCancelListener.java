/*
 * Forwards a cancel of the loading dialog, such as a back press, to its manager, which cancels
 * every registered request.
 */
package com.evvedor.candy.net.client;

import android.content.DialogInterface;

/**
 * 监听对话框取消
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {
    final LoadingDialogManager manager;

    DialogCancelListener(LoadingDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        manager.cancel();
    }
}
