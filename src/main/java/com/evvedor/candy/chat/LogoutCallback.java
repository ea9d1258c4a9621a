/*
 * Wraps a caller's SDK logout callback. ChatHelper.reset runs on both success and error, so local
 * state is cleared even when the SDK logout fails. Progress passes straight through, and a null
 * callback is allowed.
 */
package com.evvedor.candy.chat;

import com.hyphenate.EMCallBack;

class LogoutCallback implements EMCallBack {
    final ChatHelper helper;
    final EMCallBack callback;

    LogoutCallback(ChatHelper chatHelper, EMCallBack callback) {
        this.helper = chatHelper;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        helper.reset();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onError(int code, String error) {
        helper.reset();
        if (callback != null) {
            callback.onError(code, error);
        }
    }

    @Override
    public void onProgress(int progress, String status) {
        if (callback != null) {
            callback.onProgress(progress, status);
        }
    }
}
