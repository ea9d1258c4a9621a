/*
 * Handles the CLUSTER_CHILD reply for a group chat. It builds ChatFragment's display name from the
 * first child record and the user's own name, then saves that name as the nick of a contact under
 * chatId so that later openings can read it from cache.
 */
package com.evvedor.candy.ui.fragment;

import com.evvedor.candy.chat.ChatHelper;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.BabyInfo;
import com.evvedor.candy.util.ResponseParser;
import com.evvedor.candy.util.UserPrefs;
import com.hyphenate.easeui.domain.EaseUser;

class ClusterChildCallback implements ResultCallback {

    final ChatFragment owner;
    final String chatId;

    ClusterChildCallback(ChatFragment owner, String chatId) {
        this.owner = owner;
        this.chatId = chatId;
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, int code, String message) {
        // Errors are reported as handled, and the display name keeps whatever value it had.
        return true;
    }

    @Override
    public boolean onSuccess(ApiEndpoint endpoint, Object response) {
        final BabyInfo[] infos = ResponseParser.parseList(response, BabyInfo.class);
        // With child "A" and user name "B" the name becomes "A(B)". Only the first child is used,
        // and an empty list gives just the user's name.
        if (infos.length > 0)
            owner.displayName = String.format("%s(%s)", infos[0].getName(), UserPrefs.getUserInfo(owner.getActivity()).getName());
        else
            owner.displayName = UserPrefs.getUserInfo(owner.getActivity()).getName();
        // The saved contact keeps the computed display name as its nick.
        EaseUser easeUser = new EaseUser(chatId);
        easeUser.setNick(owner.displayName);
        ChatHelper.getInstance().saveContact(easeUser);
        return true;
    }
}
