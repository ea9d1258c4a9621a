package com.evvedor.candy.ui.widget;

import android.view.View;

class PopupDismissListener implements View.OnClickListener {
    final InfoPopupWindow outer;
    PopupDismissListener(InfoPopupWindow popupWindow) {
        this.outer = popupWindow;
    }

    @Override
    public void onClick(View v) {
        // A tap anywhere on the content view closes the popup.
        outer.dismiss();
    }
}
