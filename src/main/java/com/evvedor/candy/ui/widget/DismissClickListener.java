/*
 * Click handler that only dismisses the RadioDialog it was created with.
 */
package com.evvedor.candy.ui.widget;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final RadioDialog dialog;

    DismissClickListener(RadioDialog dialog){
        this.dialog = dialog;

    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
