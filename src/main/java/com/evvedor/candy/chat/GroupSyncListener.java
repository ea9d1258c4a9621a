/*
 * Single-method callback: the boolean is all that is reported, with no error or data alongside it.
 */
package com.evvedor.candy.chat;

/**
 * Told the outcome of a group sync: true after a successful load, false after a failed one.
 */
public interface GroupSyncListener {
	public void onSyncComplete(boolean success);
}
