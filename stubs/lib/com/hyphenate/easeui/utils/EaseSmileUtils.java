package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

/**
 * Replaces EaseUI's EaseSmileUtils: turns message text into a Spannable for display. No smiley
 * images ship with this app, so smiley codes stay as typed.
 */
public class EaseSmileUtils {

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return new SpannableString(text == null ? "" : text);
    }
}
