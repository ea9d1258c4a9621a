package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evvedor.candy.R;

import java.util.List;

/**
 * Replaces EaseUI's EaseChatInputMenu: the bottom of the chat screen. It holds the primary menu
 * (the input bar) that the screen sets and passes the text to send on. There are no emoji or
 * extend panels.
 */
public class EaseChatInputMenu extends LinearLayout {
    private FrameLayout primaryMenuContainer;
    private EaseChatPrimaryMenuBase primaryMenu;
    private ChatInputMenuListener listener;
    private boolean inited;

    public EaseChatInputMenu(Context context) {
        super(context);
        init(context);
    }

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ease_chat_input_menu, this);
        primaryMenuContainer = (FrameLayout) findViewById(R.id.primary_menu_container);
    }

    /** The input bar to use; call before {@link #init(List)}. */
    public void setCustomPrimaryMenu(EaseChatPrimaryMenuBase menu) {
        primaryMenu = menu;
    }

    /** Puts the input bar in place once. Emoji groups are not supported: pass null. */
    public void init(List<?> emojiconGroupList) {
        // With no primary menu set, nothing is added and inited stays false, so a later call after
        // setCustomPrimaryMenu still works; there is no default input bar.
        if (inited || primaryMenu == null) {
            return;
        }
        primaryMenuContainer.addView(primaryMenu);
        primaryMenu.setChatPrimaryMenuListener(new EaseChatPrimaryMenuBase.EaseChatPrimaryMenuListener() {
            @Override
            public void onSendBtnClicked(String content) {
                if (listener != null) {
                    listener.onSendMessage(content);
                }
            }

            // Voice, extend, emoji and edit-text clicks do nothing here.
            @Override
            public void onToggleVoiceBtnClicked() {
            }

            @Override
            public void onToggleExtendClicked() {
            }

            @Override
            public void onToggleEmojiconClicked() {
            }

            @Override
            public void onEditTextClicked() {
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                return listener != null && listener.onPressToSpeakBtnTouch(v, event);
            }
        });
        inited = true;
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    /** What the screen does with the input. */
    public interface ChatInputMenuListener {
        void onSendMessage(String content);

        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);
    }
}
