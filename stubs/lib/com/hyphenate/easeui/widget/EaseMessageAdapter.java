package com.hyphenate.easeui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowText;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the EaseUI replacement: the rows of {@link EaseChatMessageList}. View types 0 and 1 are
 * the built-in received and sent rows; a custom type t > 0 of the provider is view type 1 + t.
 */
class EaseMessageAdapter extends BaseAdapter {
    private static final int BUILT_IN_TYPES = 2;

    private final Context context;
    private final String toChatUsername;
    private final int chatType;
    private final EaseCustomChatRowProvider provider;
    private EaseChatMessageList.MessageListItemClickListener itemClickListener;
    private List<EMMessage> messages = new ArrayList<EMMessage>();

    EaseMessageAdapter(Context context, String toChatUsername, int chatType, EaseCustomChatRowProvider provider) {
        this.context = context;
        this.toChatUsername = toChatUsername;
        this.chatType = chatType;
        this.provider = provider;
    }

    void setItemClickListener(EaseChatMessageList.MessageListItemClickListener listener) {
        itemClickListener = listener;
    }

    /** Takes the conversation's messages again; the shown ones count as read. */
    void refresh() {
        EMConversation.EMConversationType type = chatType == 2 ? EMConversation.EMConversationType.GroupChat
                : chatType == 3 ? EMConversation.EMConversationType.ChatRoom : EMConversation.EMConversationType.Chat;
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, type, true);
        messages = conversation == null ? new ArrayList<EMMessage>() : conversation.getAllMessages();
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public EMMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return BUILT_IN_TYPES + (provider == null ? 0 : provider.getCustomChatRowTypeCount());
    }

    private int customType(EMMessage message) {
        return provider == null ? 0 : provider.getCustomChatRowType(message);
    }

    @Override
    public int getItemViewType(int position) {
        EMMessage message = getItem(position);
        int custom = customType(message);
        if (custom > 0) {
            return BUILT_IN_TYPES + custom - 1;
        }
        // Only these two built-in types exist here, so image, voice, file and other non-text
        // messages all get the text row, unlike EaseUI, which keeps separate received and sent
        // rows for each message kind.
        return message.direct() == EMMessage.Direct.RECEIVE ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EMMessage message = getItem(position);
        EaseChatRow row;
        if (convertView instanceof EaseChatRow) {
            row = (EaseChatRow) convertView;
        } else {
            row = null;
            if (customType(message) > 0) {
                row = provider.getCustomChatRow(message, position, this);
            }
            if (row == null) {
                row = new EaseChatRowText(context, message, position, this);
            }
        }
        row.setUpView(message, position, itemClickListener);
        return row;
    }
}
