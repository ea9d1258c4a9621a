package com.hyphenate.chat;

/**
 * Replaces the Hyphenate chat SDK's EMMessageBody: the content part of an {@link EMMessage}.
 */
public abstract class EMMessageBody {
}
