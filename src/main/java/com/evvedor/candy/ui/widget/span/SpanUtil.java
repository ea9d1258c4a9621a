/*
 * Keeps a process-wide list of pending SpanInfo entries and applies them when their text is shown.
 * Callers first register each span with addSpan, then call applySpans or setSpanText with the same
 * CharSequence instance. Every pending entry for that instance becomes a coloured ClickableSpan,
 * plus a size span for a LinkSpanInfo with a positive size, and is removed from the list. Taps
 * reach the entry's listener through InfoClickableSpan, which relies on the LinkMovementMethod set
 * on the view.
 */
package com.evvedor.candy.ui.widget.span;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Makes ranges of a text clickable: spans are registered with {@link #addSpan(SpanInfo)} and put
 * on their text when that text is shown through {@link #applySpans(TextView, CharSequence, int)}.
 */
public class SpanUtil {

    /**
     * Static and shared by every screen; all access is synchronized on the list itself.
     */
    private static final List<SpanInfo> pending = new ArrayList<SpanInfo>();

    public static void addSpan(SpanInfo span) {
        synchronized (pending) {
            pending.add(span);
        }
    }

    /**
     * Shows text in the view with the registered spans of this text (same instance) coloured and
     * clickable; those spans are then dropped from the registry.
     */
    public static void applySpans(TextView view, CharSequence text, int color) {
        // A Spannable text gets the spans in place; any other text is copied into a
        // SpannableString, which leaves the caller's object unchanged.
        Spannable spannable = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
        synchronized (pending) {
            Iterator<SpanInfo> it = pending.iterator();
            while (it.hasNext()) {
                SpanInfo span = it.next();
                // This compares identity, not equals: an equal string built elsewhere does not
                // pick up the spans.
                if (span.getText() != text) {
                    continue;
                }
                it.remove();
                // Example: start 4 and end 8 make characters 4 to 7 clickable; exclusive-exclusive
                // means text inserted at either edge falls outside the span.
                spannable.setSpan(new InfoClickableSpan(span, color), span.getStart(), span.getEnd(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (span instanceof LinkSpanInfo && ((LinkSpanInfo) span).getTextSize() > 0) {
                    // The true flag makes the size count in density-independent pixels.
                    spannable.setSpan(new AbsoluteSizeSpan(((LinkSpanInfo) span).getTextSize(), true),
                            span.getStart(), span.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        view.setText(spannable);
        // Without LinkMovementMethod the TextView does not deliver taps to a ClickableSpan.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void setSpanText(TextView view, CharSequence text, int color) {
        applySpans(view, text, color);
    }

    /**
     * Coloured, not underlined span that reports taps to the span's listener.
     */
    static class InfoClickableSpan extends ClickableSpan {
        private final SpanInfo info;
        private final int color;

        InfoClickableSpan(SpanInfo info, int color) {
            this.info = info;
            this.color = color;
        }

        @Override
        public void onClick(View widget) {
            // A span with no listener is still drawn in colour but does nothing on tap.
            if (info.getListener() != null) {
                info.getListener().onSpanClick(info);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }
}
