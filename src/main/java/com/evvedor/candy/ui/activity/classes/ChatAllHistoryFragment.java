/*
 * Inflates a list view, attaches a ConversationAdapter given the fragment's conversation list, and
 * refills that list from the chat client on every resume, so returning to the screen shows current
 * conversations. A tap builds a ChatActivity intent from the tapped conversation and starts it.
 */
package com.evvedor.candy.ui.activity.classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvedor.candy.R;
import com.evvedor.candy.ui.activity.im.ChatActivity;
import com.evvedor.candy.ui.adapter.ConversationAdapter;
import com.evvedor.candy.ui.fragment.BaseFragment;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 会话列表: every chat conversation; a tap opens it (groups with chatType 2). */
public class ChatAllHistoryFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ConversationAdapter conversationAdapter;
    private final List<EMConversation> conversations = new ArrayList<EMConversation>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        conversationAdapter = new ConversationAdapter(getActivity(), 1, conversations);
        listView.setAdapter(conversationAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before refilling so each resume yields exactly one copy of each conversation.
        conversations.clear();
        Map<String, EMConversation> all = EMClient.getInstance().chatManager().getAllConversations();
        // The copy holds the map's own lock, so it does not overlap other code that locks the same
        // map while changing it.
        synchronized (all) {
            conversations.addAll(all.values());
        }
        conversationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EMConversation conversation = conversationAdapter.getItem(position);
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        if (conversation.isGroup()) {
            // One-to-one chats get no chatType extra at all.
            intent.putExtra("chatType", 2);
        }
        // The conversation id serves as userId for both groups and single chats.
        intent.putExtra("userId", conversation.conversationId());
        startActivity(intent);
    }
}
