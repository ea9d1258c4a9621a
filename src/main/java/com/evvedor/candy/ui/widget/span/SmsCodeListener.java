package com.evvedor.candy.ui.widget.span;

/**
 * Tap on the link span of the SMS code screen.
 */
public interface SmsCodeListener extends SpanClickListener {
}
