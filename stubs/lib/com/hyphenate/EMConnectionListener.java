package com.hyphenate;

/**
 * Replaces the Hyphenate chat SDK's EMConnectionListener: told when the chat session connects
 * (after a login) and when it is cut, with an {@link EMError} code.
 */
public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
