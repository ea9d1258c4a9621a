package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evvedor.candy.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

/**
 * Replaces EaseUI's EaseChatMessageList: the list of a conversation's messages, drawn by the
 * built-in text rows or the app's custom rows.
 */
public class EaseChatMessageList extends RelativeLayout {
    private ListView listView;
    private EaseMessageAdapter adapter;
    private MessageListItemClickListener itemClickListener;

    public EaseChatMessageList(Context context) {
        super(context);
        init(context);
    }

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ease_chat_message_list, this);
        listView = (ListView) findViewById(R.id.list);
    }

    /** Shows the conversation with a user (chatType 1) or group (2, 3 for a room). */
    public void init(String toChatUsername, int chatType, EaseCustomChatRowProvider customChatRowProvider) {
        adapter = new EaseMessageAdapter(getContext(), toChatUsername, chatType, customChatRowProvider);
        adapter.setItemClickListener(itemClickListener);
        listView.setAdapter(adapter);
        refreshSelectLast();
    }

    /** Reloads the messages from the conversation. */
    public void refresh() {
        if (adapter != null) {
            adapter.refresh();
        }
    }

    /** Reloads and scrolls to the newest message. */
    public void refreshSelectLast() {
        refresh();
        if (adapter != null && adapter.getCount() > 0) {
            listView.setSelection(adapter.getCount() - 1);
        }
    }

    public ListView getListView() {
        return listView;
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        // The listener is kept even before init, which hands it to the adapter it creates;
        // EaseChatFragment sets it before calling init.
        itemClickListener = listener;
        if (adapter != null) {
            adapter.setItemClickListener(listener);
        }
    }

    /** Clicks on a row's bubble or avatar. */
    public interface MessageListItemClickListener {
        boolean onBubbleClick(EMMessage message);

        void onBubbleLongClick(EMMessage message);

        void onUserAvatarClick(String username);
    }
}
