/*
 * Media-button receiver that reacts only to the key-down of play/pause by starting MsService.
 * Key-up events, other keys and other actions are ignored, so one press starts the service once.
 */
package com.evvedor.candy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.evvedor.candy.ui.MsService;

public class RemoteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            KeyEvent keyEvent = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyEvent.getKeyCode()) {
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        // Only starts the service. MsService.onStartCommand then re-arms its
                        // idle-stop timer and does nothing else for this intent.
                        context.startService(new Intent(context, MsService.class));
                        break;
                }
            }
        }
    }
}
