package com.hyphenate;

/**
 * Replaces the Hyphenate chat SDK's EMCallBack: the result of an asynchronous chat operation
 * (login, logout, sending a message). Written from this app's callers.
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
