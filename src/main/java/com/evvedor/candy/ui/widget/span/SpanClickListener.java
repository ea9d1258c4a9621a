/*
 * Callback that SpanUtil's clickable spans call with the SpanInfo that was tapped.
 */
package com.evvedor.candy.ui.widget.span;

/**
 * Tap on a span built by SpanUtil.
 */
public interface SpanClickListener {

    void onSpanClick(SpanInfo span);
}
