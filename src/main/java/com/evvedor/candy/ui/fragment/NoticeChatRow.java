package com.evvedor.candy.ui.fragment;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/**
 * Row for messages with the "dummy" attribute (type 1 in ChatRowProvider). Every EaseChatRow hook
 * is empty, so it inflates, binds and handles nothing itself and leaves all row behaviour to the
 * base class.
 */
class NoticeChatRow extends EaseChatRow {

    final ChatRowProvider owner;

    NoticeChatRow(ChatRowProvider owner, Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
        this.owner = owner;
    }

    @Override
    protected void onFindViewById() {
    }

    @Override
    protected void onInflatView() {
    }

    @Override
    protected void onBubbleClick() {
    }

    @Override
    protected void onUpdateView() {
    }

    @Override
    protected void onSetUpView() {
    }
}
