package com.hyphenate.chat;

/**
 * Replaces the Hyphenate chat SDK's EMTextMessageBody: the text of a TXT message.
 */
public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        // Null text is stored as an empty string.
        this.message = message == null ? "" : message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}
