/*
 * Dialog button handler that closes the ClassInfoActivity it was built with, whichever button is
 * pressed, without setting a result first.
 */
package com.evvedor.candy.ui.activity.classes;

import android.content.DialogInterface;

class ClassNotExistListener implements DialogInterface.OnClickListener {

    final ClassInfoActivity activity;

    ClassNotExistListener(ClassInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
