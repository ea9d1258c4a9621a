package com.hyphenate;

/**
 * Replaces the Hyphenate chat SDK's EMError: the error codes the in-process chat engine
 * ({@link com.hyphenate.chat.EMClient}) reports. SplashLoginCallback treats 101 and 102 (bad user
 * name or password) as a stale saved login.
 */
public class EMError {
    public static final int GENERAL_ERROR = 1;
    public static final int INVALID_USER_NAME = 101;
    public static final int INVALID_PASSWORD = 102;
    public static final int USER_NOT_LOGIN = 201;
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
    public static final int USER_REMOVED = 207;
    public static final int MESSAGE_INVALID = 500;
}
