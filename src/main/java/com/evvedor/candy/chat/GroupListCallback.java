/*
 * JSON request for the user's group list whose result handler updates ChatHelper. On HTTP 200 with
 * a previous SDK login, the groups are parsed, saved, and given local conversations, the flags are
 * set, and the listeners, the callback and EventBus subscribers are notified. Any other code marks
 * the groups unloaded and reports failure.
 */
package com.evvedor.candy.chat;

import android.content.Context;

import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.client.HttpMethod;
import com.evvedor.candy.net.client.JsonRequest;
import com.evvedor.candy.net.model.NearClass;
import com.evvedor.candy.util.ResponseParser;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.util.Arrays;
import java.util.Map;

class GroupListCallback extends JsonRequest {
    final ChatHelper helper;
    final EMCallBack callback;

    GroupListCallback(ChatHelper chatHelper, HttpMethod method,
                      Map rawParams, Class clazz,
                      Context context, ApiEndpoint endpoint, ResultCallback callback, EMCallBack callBack) {
        super(method, rawParams, clazz, context, endpoint, callback);
        this.helper = chatHelper;
        this.callback = callBack;
    }

    @Override
    protected void setResult(int code, Object object) {
        // The base class handles the result first, before any helper state changes.
        super.setResult(code, object);
        if (code == 200) {
            // On a 200 without a previous SDK login, nothing here changes: currentRequest stays
            // set and the callback is not called.
            if (EMClient.getInstance().isLoggedInBefore()) {

                NearClass[] nearClasses=
                    ResponseParser.parseList(object, NearClass.class);
                // This is the same object as helper, since ChatHelper's constructor is private and
                // the helper comes from its one instance.
                ChatHelper.getInstance().saveGroups(Arrays.asList(nearClasses));
                for (NearClass nearClass : nearClasses) {
                    helper.createGroupConversation(nearClass.getCluster_id());
                }
                // 加载申请小助手
                helper.ensureApplyConversation();
                helper.groupsLoaded = true;
                // Clearing the request means the next syncGroups finds nothing to cancel.
                helper.currentRequest = null;

                helper.notifyListeners(true);
                helper.markGroupsSynced();
                if (callback != null) {
                    callback.onSuccess();
                }
                de.greenrobot.event.EventBus.getDefault().postSticky("action_group_changed");
            }

        } else {
            helper.groupsLoaded = false;
            helper.currentRequest = null;
            helper.notifyListeners(false);
            if (callback != null) {
                // The HTTP status code is passed on as the error code.
                callback.onError(code, "拉取集市失败");
            }
        }
    }
}
