/*
 * Logging helpers that build prefixed tags and write a message only when Log.isLoggable allows
 * that level for the tag; logDebug drops everything.
 */
package com.evvedor.candy.util;

import android.util.Log;

/**
 * One central location to turn logging on/off
 */
public class TagLog {
    public static final String TAG_PREFIX = "uamp_";
    /**
     * Android's length limit for log tags.
     */
    private static final int MAX_TAG_LENGTH = 23;
    private static final int TAG_PREFIX_LENGTH = TAG_PREFIX.length();

    public static String tagOf(Class cls) {
        return prefixTag(cls.getSimpleName());
    }

    public static String prefixTag(String tag) {
        // Tags longer than 23 minus the 5-character prefix, that is 18, are cut to 17 characters,
        // one fewer than would fit. For example, a 20-character class name becomes "uamp_" plus
        // its first 17 characters, 22 in all.
        if (tag.length() > MAX_TAG_LENGTH - TAG_PREFIX_LENGTH) {
            return TAG_PREFIX + tag.substring(0, (MAX_TAG_LENGTH - TAG_PREFIX_LENGTH) - 1);
        }
        return TAG_PREFIX + tag;
    }

    public static void logWithLevel(String tag, int level, Throwable error, Object... msgs) {
        if (Log.isLoggable(tag, level)) {
            String message;
            // With exactly one message and no error, that object's toString is used directly.
            // Otherwise the messages are joined without separators, and the stack trace follows on
            // a new line.
            if (msgs == null || msgs.length != 1 || error != null) {
                StringBuilder sb = new StringBuilder();
                if (msgs != null) {
                    for (Object msg : msgs) {
                        sb.append(msg);
                    }
                }
                if (error != null) {
                    sb.append("\n").append(Log.getStackTraceString(error));
                }
                message = sb.toString();
            } else {
                Object msg = msgs[0];
                message = msg.toString();
            }

            Log.println(level, tag, message);
        }
    }

    // Debug logging is disabled.
    public static void logDebug(String tag, Object... msgs) {
    }

    public static void logError(String tag, Object... msgs) {
        logWithLevel(tag, Log.ERROR, null, msgs);
    }

    public static void logErrorWithCause(String tag, Throwable ex, Object... msgs) {
        logWithLevel(tag, Log.ERROR, ex, msgs);
    }

}
