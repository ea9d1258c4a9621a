/*
 * Shared click handler for the two CandyAlertDialog buttons. It dismisses the dialog and then
 * reports the button to its listener, if one is set.
 */
package com.evvedor.candy.ui.widget;

import android.content.DialogInterface;
import android.view.View;

class DialogButtonListener implements View.OnClickListener {

    final CandyAlertDialog dialog;

    DialogButtonListener(CandyAlertDialog dialog){
        this.dialog = dialog;

    }

    @Override
    public void onClick(View view) {

        // Any view other than rightButton counts as the left button. In both branches the dialog
        // is dismissed before the listener runs, with BUTTON_POSITIVE for right and
        // BUTTON_NEGATIVE for left.
        if (view == dialog.rightButton){
            dialog.dismiss();
            if (dialog.rightListener != null)
                dialog.rightListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
        else{
            dialog.dismiss();
            if (dialog.leftListener != null)
                dialog.leftListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }


}
