/*
 * Completes ChatPrimaryMenu.hideView. Only once the fade-out ends does it hide the send button and
 * show the extend button, so the swap follows the animation. Start and cancel do nothing.
 */
package com.evvedor.candy.ui.widget;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

class HideAnimationListener implements ViewPropertyAnimatorListener {
    final ChatPrimaryMenu menu;

    HideAnimationListener(ChatPrimaryMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationCancel(View view) {

    }

    @Override
    public void onAnimationEnd(View view) {
        menu.sendButtonView.setVisibility(View.GONE);
        menu.extendButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationStart(View view) {

    }
}
