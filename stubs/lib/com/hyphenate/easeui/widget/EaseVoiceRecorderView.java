package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Replaces EaseUI's EaseVoiceRecorderView as a type only: this chat screen sends text, and voice
 * recording is not rebuilt (a device feature), so the press-to-speak button records nothing.
 */
public class EaseVoiceRecorderView extends RelativeLayout {
    /**
     * No recording methods exist here, unlike EaseUI's onPressToSpeakBtnTouch.
     */
    public EaseVoiceRecorderView(Context context) {
        super(context);
    }

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
