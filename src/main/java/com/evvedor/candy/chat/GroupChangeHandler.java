/*
 * Receives SDK group-change callbacks and turns the relevant ones into a sticky EventBus post of
 * the string "action_group_changed". Removal and destruction first drop the group from
 * ChatHelper's cache. Invitations received, applications received or declined, and accepted
 * invitations do nothing.
 */
package com.evvedor.candy.chat;

import android.util.Log;

import com.hyphenate.EMGroupChangeListener;

class GroupChangeHandler implements EMGroupChangeListener {

    final ChatHelper helper;

    GroupChangeHandler(ChatHelper chatHelper) {
        this.helper = chatHelper;
    }

    @Override
    public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {

    }

    @Override
    public void onApplicationReceived(String groupId, String groupName, String applyer, String reason) {

    }

    @Override
    public void onApplicationAccept(String groupId, String groupName, String accepter) {

        // A sticky post is kept by EventBus, so a subscriber that registers later still receives
        // the last change event.
        de.greenrobot.event.EventBus.getDefault().postSticky("action_group_changed");
    }

    @Override
    public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {

    }

    @Override
    public void onInvitationAccpted(String groupId, String inviter, String reason) {


    }

    @Override
    public void onInvitationDeclined(String groupId, String invitee, String reason) {

        de.greenrobot.event.EventBus.getDefault().postSticky("action_group_changed");
    }

    @Override
    public void onUserRemoved(String groupId, String groupName) {

        // The group is dropped before posting, so subscribers that read ChatHelper on the event no
        // longer see it.
        helper.removeGroup(groupId);

        de.greenrobot.event.EventBus.getDefault().postSticky("action_group_changed");
    }

    @Override
    public void onGroupDestroy(String groupId, String groupName) {
        helper.removeGroup(groupId);
        de.greenrobot.event.EventBus.getDefault().postSticky("action_group_changed");
    }

    /**
     * 自动同意加入群聊
     *
     * @param groupId 群id
     * @param inviter 邀请人id
     */
    @Override
    public void onAutoAcceptInvitationFromGroup(String groupId, String inviter, String inviteMessage) {
        Log.d("CandyHXSDKHelper", "onAutoAcceptInvitationFromGroup groupId:" + groupId);
        de.greenrobot.event.EventBus.getDefault().postSticky("action_group_changed");
    }
}
