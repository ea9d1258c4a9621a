/*
 * On every text change, this text view replaces each URLSpan whose URL starts with "http", which
 * includes https, with a WebUrlSpan over the same range. Text that is not Spannable is left as it
 * is.
 */
package com.evvedor.candy.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.util.AttributeSet;

public class UrlTextView extends AppCompatTextView {

    public UrlTextView(Context context) {
        super(context);
    }

    public UrlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UrlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (text instanceof Spannable){
            URLSpan[] urlSpans = ((Spannable) text).getSpans(0,text.length(),URLSpan.class);
            for (URLSpan span:urlSpans) {
                if (span.getURL().startsWith("http")){
                    Spannable spannable = (Spannable) text;
                    // The new span is set before the old one is removed, because getSpanStart and
                    // getSpanEnd return -1 for a span that is no longer attached.
                    spannable.setSpan(new WebUrlSpan(this,span.getURL()),spannable.getSpanStart(span),spannable.getSpanEnd(span),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.removeSpan(span);
                }
            }
        }
    }
}
