/*
 * Moves results from OkHttp's thread to the main thread: RH_SUCCESS runs the request's finish, and
 * RH_ERROR runs its onError with arg1 as status and obj as message.
 */
package com.evvedor.candy.net.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

class RequestHandler extends Handler {
    public static final int RH_SUCCESS = 1;
    public static final int RH_ERROR = 3;
    /**
     * Held weakly so a queued message does not keep the request alive; if the request has been
     * collected, the message is dropped.
     */
    private WeakReference<HttpRequest> weakRef;

    public RequestHandler(HttpRequest request) {
        super(Looper.getMainLooper());
        this.weakRef = new WeakReference<HttpRequest>(request);
    }

    @Override
    public void handleMessage(Message msg) {
        HttpRequest request = this.weakRef.get();
        if (request == null) return;

        super.handleMessage(msg);
        switch (msg.what) {
            case RH_SUCCESS:
                request.finish();
                break;
            case RH_ERROR:
                request.onError(msg.arg1, (String) msg.obj);
                break;
            default:
        }
    }
}
