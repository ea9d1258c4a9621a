/*
 * Animation listener used with ChatPrimaryMenu that changes which button is visible at the moment
 * an animation starts; end and cancel do nothing.
 */
package com.evvedor.candy.ui.widget;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

/**
 * Starts a show animation by putting the send button in place of the extend button.
 */
class ShowAnimationListener implements ViewPropertyAnimatorListener {
    final ChatPrimaryMenu menu;

    ShowAnimationListener(ChatPrimaryMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationStart(View view) {
        // Visibility switches at the start, so the send button is on screen while the animation
        // runs, and a cancelled animation leaves it shown.
        menu.extendButton.setVisibility(View.GONE);
        menu.sendButtonView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(View view) {
    }

    @Override
    public void onAnimationCancel(View view) {
    }
}
