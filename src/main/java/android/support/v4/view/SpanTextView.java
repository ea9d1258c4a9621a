/*
 * Keeps DrawableSpan objects embedded in the text in step with this view's drawable state, so each
 * span sees changes such as pressed or selected.
 */
package android.support.v4.view;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

public class SpanTextView extends TextView {
    public SpanTextView(Context context) {
        super(context);
    }

    public SpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpanTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        CharSequence text = getText();
        // Any spanned text is scanned: SpannedString, SpannableString and the editable buffer.
        if (text != null && text instanceof Spanned) {
            // Spans across the whole text are fetched, and each one receives the current state
            // array on every state change.
            DrawableSpan[] spans = ((Spanned) text).getSpans(0, text.length(), DrawableSpan.class);
            for (DrawableSpan span : spans) {
                span.setState(getDrawableState());
            }
        }
    }
}
