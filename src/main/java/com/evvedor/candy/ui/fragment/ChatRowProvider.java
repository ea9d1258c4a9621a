/*
 * Picks custom chat rows for ChatFragment from message attributes. Type 1 is a notice row, type 2
 * a text row, types 3 and 4 a class-share row for received and sent messages, and type 0 is left
 * to the default rows.
 */
package com.evvedor.candy.ui.fragment;

import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.evvedor.candy.ui.widget.ClassShareChatRow;
import com.evvedor.candy.ui.widget.TextChatRow;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

class ChatRowProvider implements EaseCustomChatRowProvider {

    final ChatFragment owner;

    ChatRowProvider(ChatFragment owner) {
        this.owner = owner;
    }

    @Override
    public int getCustomChatRowTypeCount() {
        // number of custom row types returned by getCustomChatRowType
        return 4;
    }

    @Override
    public int getCustomChatRowType(EMMessage message) {
        // The checks run in order, so the first match wins. For example, a received message with
        // noheader 1 and a "class" attribute is type 2, not 3.
        if (message.getBooleanAttribute("dummy", false))
            return 1;
        if (message.getIntAttribute("noheader", 0) == 1)
            return 2;
        // A null or empty "class" value falls through to type 0.
        if (!TextUtils.isEmpty(message.getStringAttribute("class", null)))
            return message.direct() == EMMessage.Direct.RECEIVE ? 3 : 4;
        return 0;
    }

    @Override
    public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
        // Type 0 is left to the default rows; types 3 and 4 share ClassShareChatRow.
        if (getCustomChatRowType(message) == 0)
            return null;
        // The type is computed again for each branch. Anything that is neither 1 nor 2 at this
        // point is 3 or 4, and both get ClassShareChatRow.
        return getCustomChatRowType(message) == 1 ? new NoticeChatRow(this, owner.getContext(), message, position, adapter) :
                getCustomChatRowType(message) == 2 ? new TextChatRow(owner.getContext(), message, position, adapter) : new ClassShareChatRow(owner.getContext(), message, position, adapter);
    }
}
