package com.evvedor.candy.ui.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import com.evvedor.candy.R;

import java.util.List;

/**
 * Chat conversations: the other party, the last message, its time and the unread count.
 * The list is the caller's; it is refilled there and then notified.
 */
public class ConversationAdapter extends ArrayAdapter<EMConversation> {

    private final LayoutInflater inflater;

    public ConversationAdapter(Context context, int resource, List<EMConversation> conversations) {
        super(context, resource, conversations);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_conversation, parent, false);
        }
        EMConversation conversation = getItem(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(conversation.conversationId());
        TextView messageView = (TextView) convertView.findViewById(R.id.message);
        TextView timeView = (TextView) convertView.findViewById(R.id.time);
        EMMessage last = conversation.getLastMessage();
        if (last != null) {
            messageView.setText(last.getBody() instanceof EMTextMessageBody
                    ? ((EMTextMessageBody) last.getBody()).getMessage() : "");
            timeView.setText(DateFormat.format("MM-dd HH:mm", last.getMsgTime()));
        } else {
            messageView.setText("");
            timeView.setText("");
        }
        TextView unreadView = (TextView) convertView.findViewById(R.id.unread);
        int unread = conversation.getUnreadMsgCount();
        unreadView.setText(String.valueOf(unread));
        unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
