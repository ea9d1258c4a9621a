/*
 * Adds one size field to SpanInfo; SpanUtil.applySpans adds a size span only when it is above
 * zero.
 */
package com.evvedor.candy.ui.widget.span;

/**
 * A SpanInfo whose text is also drawn at its own size (in sp; 0 keeps the view's size).
 */
public class LinkSpanInfo extends SpanInfo {

    private int textSize;

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
