/*
 * Plain data holder, filled through setters and read by SpanUtil when it puts the span on text.
 */
package com.evvedor.candy.ui.widget.span;

/**
 * A clickable range [start, end) of a text, with its listener and an id the listener can tell
 * spans apart by.
 */
public class SpanInfo {

    private int start;
    private int end;
    /**
     * SpanUtil matches this by identity, so it must be the very CharSequence later passed to
     * applySpans, not an equal copy.
     */
    private CharSequence text;
    private SpanClickListener listener;
    /**
     * Defaults to 0; SpanUtil never reads it and only passes it back to the listener inside the
     * whole SpanInfo.
     */
    private int id;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public SpanClickListener getListener() {
        return listener;
    }

    public void setListener(SpanClickListener listener) {
        this.listener = listener;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
