package com.evvedor.candy.ui.widget;

import android.view.MotionEvent;
import android.view.View;

class PrimaryMenuTouchListener implements View.OnTouchListener {
    final ChatPrimaryMenu outer;

    PrimaryMenuTouchListener(ChatPrimaryMenu menu) {
        outer = menu;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false when there is no listener, so the touch is not consumed.
        return outer.listener != null && outer.listener.onPressToSpeakBtnTouch(v, event);
    }
}
