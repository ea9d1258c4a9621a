/*
 * A text view that hands its touch, press and draw events to a RippleHelper and draws the ripple
 * under the text whenever the helper reports it active. init runs from every constructor, so the
 * helper exists before the first draw or touch.
 */
package com.evvedor.candy.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TextViewCompat extends AppCompatTextView {

    public TextViewCompat(Context context) {
        super(context);
        init(null);
    }

    public TextViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TextViewCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }


    private RippleHelper ripple;

    private void init(AttributeSet attr){
        ripple = new RippleHelper(this);
        ripple.init(attr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ripple is drawn first, so the text is painted over it.
        if (!ripple.isActive(canvas)){

            super.onDraw(canvas);
        }else {
            ripple.drawRipple(canvas);
            super.onDraw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is recorded before normal handling, including events the text view then
        // ignores.
        ripple.recordTouch(event);
        return super.onTouchEvent(event);
    }

    public void setHover(boolean hover) {

        ripple.setEnabled(hover);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // animate(true) is called on every press-state change, whether pressed turns on or off.
        ripple.animate(true);
    }
}
