/*
 * Handles incoming SDK messages for ChatHelper. For each ordinary message, schedule and record
 * events may be posted, a group sender's profile is refreshed, and a group resync is started when
 * the group is unknown or the text carries a join or leave phrase. A notification is raised when
 * no activity is in the foreground. Each command message turns into a broadcast shown as a toast
 * by a lazily registered ToastReceiver. Ack and change callbacks do nothing.
 */
package com.evvedor.candy.chat;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.evvedor.candy.R;
import com.evvedor.candy.net.model.NearClass;
import com.evvedor.candy.net.model.RecordChange;
import com.evvedor.candy.net.model.ScheduleChange;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.List;

class MessageListener implements EMMessageListener {
    final ChatHelper helper;

    MessageListener(ChatHelper chatHelper) {
        this.helper = chatHelper;
    }

    /**
     * Registered once, on the first command message, and reused for every later one.
     */
    private BroadcastReceiver receiver = null;

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            Log.d("CandyHXSDKHelper", "onMessageReceived id : " + message.getMsgId());
            // 是表示课常和日程
            if (message.getBooleanAttribute("noheader", false) || "kechengxiaoxi".equals(message.getFrom())) {
                de.greenrobot.event.EventBus.getDefault().postSticky(new ScheduleChange());
                de.greenrobot.event.EventBus.getDefault().postSticky(new RecordChange());
            }
            if (message.getChatType() == EMMessage.ChatType.GroupChat) {//群聊
                // For example, a sender "u1" in group "g9" is stored as "u1_g9", so the same
                // sender in two groups gets two separate profile entries.
                String hash = String.format("%s_%s", message.getFrom(), message.getTo());
                String name = message.getStringAttribute("name", message.getFrom());
                String avatar = message.getStringAttribute("image_url", "");
                // Messages marked noheader skip the profile update.
                if (!message.getBooleanAttribute("noheader", false)) {
                    // The sender is looked up under the hash it is saved with; a miss creates it.
                    // Avatar and nick are overwritten on every message, so a missing image_url
                    // stores "".
                    EaseUser user = helper.getUser(hash);
                    if (user == null) {
                        user = new EaseUser(hash);
                    }
                    user.setAvatar(avatar);
                    user.setNick(name);
                    helper.saveContact(user);
                }
                NearClass group = helper.getGroup(message.getTo());
                // An unknown group id starts a full resync. While logged out, getGroup also
                // returns null and syncGroups returns at once.
                if (group == null) {
                    helper.syncGroups(null);
                }
            }


            if (message.getBody() instanceof EMTextMessageBody) {
                //判断内容是否包含【已经加入】亦或者【已经退出】
                EMTextMessageBody textMessageBody = (EMTextMessageBody) message.getBody();
                // This check runs for every chat type, not only group messages.
                if (textMessageBody.getMessage().contains("已经加入")
                        || textMessageBody.getMessage().contains("已经退出")) {
                    helper.syncGroups(null);
                }
            }

            // The notifier is used only when EaseUI reports no foreground activity.
            if (!helper.easeUI.hasForegroundActivies()) {
                helper.getNotifier().onNewMsg(message);
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            Log.d("CandyHXSDKHelper", "收到透传消息");
            // The cast relies on every command message carrying a command body.
            EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) message.getBody();
            String action = cmdMsgBody.action();//获取自定义action
            Log.d("CandyHXSDKHelper", String.format("透传消息：action:%s,message:%s", action, message.toString()));
            String str = helper.appContext.getString(R.string.receive_the_passthrough);

            // The toast text is the localized prefix followed by the raw action string.
            str = str + action;
            IntentFilter cmdFilter = new IntentFilter("hyphenate.demo.cmd.toast");
            if (receiver==null) {
                receiver = new ToastReceiver(this);
                helper.appContext.registerReceiver(receiver, cmdFilter);
            }
            // It uses the same action string as the filter above, so the registered ToastReceiver
            // receives it.
            Intent broadcastIntent = new Intent("hyphenate.demo.cmd.toast");
            broadcastIntent.putExtra("cmd_value", str);
            helper.appContext.sendBroadcast(broadcastIntent, null);
        }
    }

    @Override
    public void onMessageReadAckReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDeliveryAckReceived(List<EMMessage> message) {
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }
}
