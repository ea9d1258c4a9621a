/*
 * Sorts pairs whose first value is a last-message time. Comparing rhs to lhs reverses the natural
 * order, so with times 100 and 200 the pair holding 200 comes first.
 */
package com.evvedor.candy.ui.fragment;

import android.util.Pair;

import com.hyphenate.chat.EMConversation;

import java.util.Comparator;

/**
 * Orders TabClassFragment's conversations by the time of their last message, newest first.
 */
class ConversationTimeComparator implements Comparator<Pair<Long, EMConversation>> {
    final TabClassFragment owner;

    ConversationTimeComparator(TabClassFragment owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Pair<Long, EMConversation> lhs, Pair<Long, EMConversation> rhs) {
        return rhs.first.compareTo(lhs.first);
    }
}
