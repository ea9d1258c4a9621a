/*
 * Answers EaseUI's notification and speaker settings from ChatHelper's UserSettings. A message may
 * notify only when the global vibrate-and-tone switch is on and its peer or group id is not in the
 * matching disabled list. Sound, vibration and speaker each map directly to one model flag.
 */
package com.evvedor.candy.chat;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessage.ChatType;
import com.hyphenate.easeui.controller.EaseUI.EaseSettingsProvider;

import java.util.List;

class SettingsProvider implements EaseSettingsProvider {
    final ChatHelper helper;

    SettingsProvider(ChatHelper chatHelper) {
        this.helper = chatHelper;
    }


    @Override
    public boolean isMsgNotifyAllowed(EMMessage message) {
        if (message == null) {
            // A null message asks only about the global switch.
            return helper.model.isVibrateAndPlayToneOn();
        }
        // 判断是否为是否开启震动或者响铃
        if (!helper.model.isVibrateAndPlayToneOn()) {
            return false;
        }
        String chatUsername = null;
        List<String> notNotifyIds = null;
        // 获取设置的不提示新消息的用户或者群组ids
        if (message.getChatType() == ChatType.Chat) {
            chatUsername = message.getFrom();
            notNotifyIds = helper.model.getDisabledIds();
        } else {
            chatUsername = message.getTo();
            notNotifyIds = helper.model.getDisabledGroups();
        }

        // A missing list disables nothing.
        if (notNotifyIds == null || !notNotifyIds.contains(chatUsername)) {
            return true;
        }

        return false;
    }

    @Override
    public boolean isMsgSoundAllowed(EMMessage message) {
        return helper.model.isPlayToneOn();
    }


    @Override
    public boolean isMsgVibrateAllowed(EMMessage message) {
        return helper.model.isVibrateOn();
    }


    @Override
    public boolean isSpeakerOpened() {
        return helper.model.isSpeakerOn();
    }
}
