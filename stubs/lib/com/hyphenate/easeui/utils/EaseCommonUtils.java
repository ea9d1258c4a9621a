package com.hyphenate.easeui.utils;

import android.content.Context;

import com.evvedor.candy.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * Replaces EaseUI's EaseCommonUtils: the one-line summary of a message (its text, or a label such
 * as [图片] for other kinds).
 */
public class EaseCommonUtils {

    public static String getMessageDigest(EMMessage message, Context context) {
        switch (message.getType()) {
            // A TXT message whose body is not an EMTextMessageBody gives an empty digest.
            case TXT:
                return message.getBody() instanceof EMTextMessageBody
                        ? ((EMTextMessageBody) message.getBody()).getMessage() : "";
            case IMAGE:
                return context.getString(R.string.ease_digest_picture);
            case VOICE:
                return context.getString(R.string.ease_digest_voice);
            case VIDEO:
                return context.getString(R.string.ease_digest_video);
            case LOCATION:
                return context.getString(R.string.ease_digest_location);
            case FILE:
                return context.getString(R.string.ease_digest_file);
            default:
                return "";
        }
    }
}
