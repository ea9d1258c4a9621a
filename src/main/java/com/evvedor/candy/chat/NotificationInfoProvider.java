/*
 * Builds notification text and the tap intent for EaseUI. The ticker text is the message digest
 * with short bracketed tokens replaced. It is prefixed with the group name, a sender name
 * attribute, the user's own nick for sent messages, or the sender's nick or id in one-to-one
 * chats. The intent opens ChatActivity with the peer or group id and a numeric chat type.
 */
package com.evvedor.candy.chat;

import android.content.Intent;

import com.evvedor.candy.net.model.NearClass;
import com.evvedor.candy.ui.activity.im.ChatActivity;
import com.evvedor.candy.util.UserPrefs;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessage.ChatType;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier.EaseNotificationInfoProvider;
import com.hyphenate.easeui.utils.EaseCommonUtils;

class NotificationInfoProvider implements EaseNotificationInfoProvider {
    final ChatHelper helper;

    NotificationInfoProvider(ChatHelper chatHelper) {
        this.helper = chatHelper;
    }

    @Override
    public String getDisplayedText(EMMessage message) {
        String ticker = EaseCommonUtils.getMessageDigest(message, helper.appContext);
        if (message.getType() == EMMessage.Type.TXT) {
            // For example, "hi [ok]" becomes "hi [表情]", while "[abcd]" stays as is because it has
            // four characters inside the brackets.
            ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
        }
        ChatType chatType = message.getChatType();
        if (chatType == ChatType.GroupChat || chatType == ChatType.ChatRoom) {
            String name = null;
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                // For a received group message, getTo() is the group id; the sender's name
                // attribute is used when the group is not cached.
                NearClass group = helper.getGroup(message.getTo());
                if (group != null) {
                    name = group.getName();
                } else {
                    name = message.getStringAttribute("name", message.getFrom());
                }
            } else {
                // Sent messages are prefixed with the logged-in user's own nick.
                EaseUser user = UserPrefs.getUserInfo(helper.appContext);
                name = user.getNick();
            }
            return name + ": " + ticker;

        } else {
            // The nick comes from getUser, which checks UserPrefs for the current user and then
            // the users and contacts caches. The bare sender id is used when no user is found.
            if (helper.getUser(message.getFrom()) != null) {
                return helper.getUser(message.getFrom()).getNick() + ": " + ticker;
            } else {
                return message.getFrom() + ": " + ticker;
            }
        }
    }

    @Override
    public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
        return null;
    }

    @Override
    public String getTitle(EMMessage message) {

        return null;
    }

    @Override
    public int getSmallIcon(EMMessage message) {

        return 0;
    }

    @Override
    public Intent getLaunchIntent(EMMessage message) {
        // CLEAR_TOP closes any activities above an existing ChatActivity in the task, so that
        // instance receives the intent.
        Intent intent = new Intent(helper.appContext, ChatActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ChatType chatType = message.getChatType();
        if (chatType == ChatType.Chat) { // 单聊信息
            intent.putExtra("userId", message.getFrom());
            intent.putExtra("chatType", 1);
        } else { // 群聊信息
            // message.getTo()为群聊id
            intent.putExtra("userId", message.getTo());
            if (chatType == ChatType.GroupChat) {
                // chatType 1 means one-to-one and 2 means group; 3 covers chat rooms and any other
                // non-Chat type.
                intent.putExtra("chatType", 2);
            } else {
                intent.putExtra("chatType", 3);
            }
        }
        return intent;
    }
}
