package com.hyphenate.exceptions;

/**
 * Replaces the Hyphenate chat SDK's HyphenateException: a failed chat call with its
 * {@link com.hyphenate.EMError} code.
 */
public class HyphenateException extends Exception {
    private final int errorCode;

    public HyphenateException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
