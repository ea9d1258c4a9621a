/*
 * Background thread that ConnectionListener starts on reconnect once groups are loaded; it only
 * marks ChatHelper's groups as synced.
 */
package com.evvedor.candy.chat;

class ReloginThread extends Thread {
    final ConnectionListener connectionListener;

    ReloginThread(ConnectionListener listener) {
        this.connectionListener = listener;
    }

    @Override
    public void run() {
        ChatHelper.getInstance().markGroupsSynced();
    }
}
