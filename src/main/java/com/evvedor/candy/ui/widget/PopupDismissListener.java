package com.evvedor.candy.ui.widget;

import android.view.View;

/**
 * Dismisses the InfoPopupWindow it was built with when clicked; InfoPopupWindow attaches it to its
 * whole content view.
 */
class PopupDismissListener implements View.OnClickListener {
    final InfoPopupWindow popupWindow;
    PopupDismissListener(InfoPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
