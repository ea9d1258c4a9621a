/*
 * Delayed-stop handler for MsService. When a message fires, it stops the service only if the
 * player exists and is not playing, and it clears started so that the next playMedia starts the
 * service again. The weak reference lets a destroyed service be collected while a message is
 * pending.
 */
package com.evvedor.candy.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ServiceStopHandler extends Handler {
    private final WeakReference<MsService> serviceRef;

    ServiceStopHandler(MsService service) {
        serviceRef = new WeakReference<>(service);
    }

    @Override
    public void handleMessage(Message msg) {
        MsService service = serviceRef.get();
        if (service != null && service.player != null) {
            if (!service.player.isPlaying()) {
                service.stopSelf();
                service.started = false;
            }
        }
    }
}
