package com.evvedor.candy.chat;

/**
 * Told the outcome of a group sync: true after a successful load, false after a failed one.
 */
public interface ForegroundListener {
	public void onForegroundChanged(boolean login);
}
