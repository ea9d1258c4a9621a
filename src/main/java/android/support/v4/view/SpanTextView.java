package android.support.v4.view;

import android.content.Context;
import android.text.SpannedString;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Passes this view's drawable state to DrawableSpan spans in its text, so span drawables follow
 * pressed and selected states.
 */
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
        // Only SpannedString text is scanned. SpannableString is not a SpannedString, so its spans
        // are skipped.
        if (text != null && text instanceof SpannedString) {
            DrawableSpan[] spans = ((SpannedString) text).getSpans(0, text.length(), DrawableSpan.class);
            for (DrawableSpan span : spans) {
                span.setState(getDrawableState());
            }
        }
    }
}
