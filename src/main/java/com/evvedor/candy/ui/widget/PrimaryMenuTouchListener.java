package com.evvedor.candy.ui.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards touches on the press-to-speak view to the menu's listener. With no listener it returns
 * false, so the touch is not consumed.
 */
class PrimaryMenuTouchListener implements View.OnTouchListener {
    final ChatPrimaryMenu menu;

    PrimaryMenuTouchListener(ChatPrimaryMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return menu.listener != null && menu.listener.onPressToSpeakBtnTouch(v, event);
    }
}
