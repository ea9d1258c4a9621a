/*
 * Handles SDK connection events for ChatHelper. On connect, a sync is run if groups were never
 * loaded; otherwise ReloginThread is started. On disconnect, a removed account and a login from
 * another device are passed to the helper, which opens MainActivity with a matching extra.
 */
package com.evvedor.candy.chat;

import android.util.Log;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

class ConnectionListener implements EMConnectionListener {
    final ChatHelper helper;

    ConnectionListener(ChatHelper chatHelper) {
        this.helper = chatHelper;
    }

    @Override
    public void onConnected() {
        Log.d("CandyHXSDKHelper", "onConnected");
        // A successful sync happened already, so a reconnect only marks the groups synced on a
        // background thread and does not fetch them again.
        if (helper.groupsLoaded) {
            new ReloginThread(this).start();
        } else {
            helper.syncGroups(null);
        }
    }

    @Override
    public void onDisconnected(int error) {
        // Disconnects with any other error code are ignored here.
        if (error == EMError.USER_REMOVED) {//此用户已从人群清空
            helper.onAccountRemoved();
        } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {//用户在不同设备登录
            helper.onConflict();
        }
    }
}
