/*
 * A checked text view that hands ripple drawing to a RippleHelper. Touch events go to the helper
 * before normal handling. When the helper reports itself active, its ripple is drawn before the
 * text so the text stays on top. Every setPressed call, pressing or releasing, triggers the
 * helper's animation.
 */
package com.evvedor.candy.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CheckedTextViewCompat extends AppCompatCheckedTextView {

    private RippleHelper rippleHelper;

    public CheckedTextViewCompat(Context context) {
        super(context);
        init(null);
    }

    public CheckedTextViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CheckedTextViewCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // The helper is made in init, after the superclass constructor, so onDraw, onTouchEvent
        // and setPressed must not run before that point.
        rippleHelper = new RippleHelper(this);
        rippleHelper.init(attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!rippleHelper.isActive(canvas)) {
            super.onDraw(canvas);
        } else {
            rippleHelper.drawRipple(canvas);
            super.onDraw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The event is only recorded here; what the superclass returns still decides whether the
        // touch is consumed.
        rippleHelper.recordTouch(event);
        return super.onTouchEvent(event);
    }

    public void setHover(boolean hover) {
        rippleHelper.setEnabled(hover);
    }

    @Override
    public void setPressed(boolean isPressed) {
        super.setPressed(isPressed);
        // animate(true) is passed whatever isPressed is, so a release triggers it the same way as
        // a press.
        rippleHelper.animate(true);
    }
}
