/*
 * Replacement of the switch widget library "com.zcw.togglebutton", which no registry serves.
 * Written from this app's calls only: an on/off switch drawn as a rounded track with a round
 * knob; a tap flips it. Obfuscated member names as the code uses them: a() = on, b() = off,
 * e() = is on.
 */
package com.zcw.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Keeps one on/off flag that a tap flips and a() and b() set; each real change redraws and calls
 * the listener with whether the user caused it. It defaults to 50×30 dp and switches at once,
 * without animation or styling attributes of its own.
 */
public class ToggleButton extends View implements View.OnClickListener {

    private static final int ON_COLOR = Color.parseColor("#4cd864");
    private static final int OFF_COLOR = Color.parseColor("#dadbda");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean toggleOn;
    private c_2 listener;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOnClickListener(this);
    }

    public void setOnToggleChanged(c_2 listener) {
        this.listener = listener;
    }

    /** Whether the switch is on. */
    public boolean e() {
        return toggleOn;
    }

    /** Turns the switch on (not from the user). */
    public void a() {
        setToggle(true, false);
    }

    /** Turns the switch off (not from the user). */
    public void b() {
        setToggle(false, false);
    }

    @Override
    public void onClick(View v) {
        setToggle(!toggleOn, true);
    }

    /** The listener hears only real changes. */
    private void setToggle(boolean on, boolean fromUser) {
        if (on == toggleOn) {
            return;
        }
        toggleOn = on;
        invalidate();
        if (listener != null) {
            listener.a(this, on, fromUser);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (50 * density), widthMeasureSpec);
        int height = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float radius = h / 2f;
        rect.set(left, top, left + w, top + h);
        paint.setColor(toggleOn ? ON_COLOR : OFF_COLOR);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        float knobRadius = radius - Math.max(1f, h / 15f);
        float cx = toggleOn ? left + w - radius : left + radius;
        canvas.drawCircle(cx, top + radius, knobRadius, paint);
    }
}
