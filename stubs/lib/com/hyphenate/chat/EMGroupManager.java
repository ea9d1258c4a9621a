package com.hyphenate.chat;

import com.hyphenate.EMGroupChangeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Replaces the Hyphenate chat SDK's group manager: holds the group change listeners. The groups
 * themselves live on the app's own server; the in-process engine only knows their members.
 */
public class EMGroupManager {
    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<EMGroupChangeListener>();

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        // Listeners are only stored and never called here. The SDK tells them of group
        // invitations, removals and other group events.
        listeners.add(listener);
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        listeners.remove(listener);
    }
}
