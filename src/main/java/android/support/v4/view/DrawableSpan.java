/*
 * Wraps one fixed drawable as a bottom-aligned text span and lets callers push a state set into
 * it.
 */
package android.support.v4.view;

import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/**
 * An image span whose drawable follows the state of the text view that shows it
 * ({@link SpanTextView} passes its drawable state on).
 */
public class DrawableSpan extends DynamicDrawableSpan {
    private final Drawable drawable;

    public DrawableSpan(Drawable drawable) {
        super(ALIGN_BOTTOM);
        this.drawable = drawable;
        // DynamicDrawableSpan measures and draws the span from the drawable's bounds, so they are
        // set once here to the intrinsic size; without this the span would measure as empty.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    /**
     * Gives the drawable the view's state; the view redraws it.
     */
    public void setState(int[] state) {
        drawable.setState(state);
    }
}
