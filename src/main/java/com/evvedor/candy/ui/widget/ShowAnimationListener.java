package com.evvedor.candy.ui.widget;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

/**
 * Starts a show animation by putting the send button in place of the extend button.
 */
class ShowAnimationListener implements ViewPropertyAnimatorListener {
    final ChatPrimaryMenu outer;

    ShowAnimationListener(ChatPrimaryMenu menu) {
        outer = menu;
    }

    @Override
    public void onAnimationStart(View view) {
        outer.extendButton.setVisibility(View.GONE);
        outer.sendButtonView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(View view) {
    }

    @Override
    public void onAnimationCancel(View view) {
    }
}
