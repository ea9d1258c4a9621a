/*
 * Replacement of the rolling text library "com.xiaosu" (VerticalRollingTextView), which no
 * registry serves. Written from this app's calls only: one line of text that rolls up to the
 * next item of its adapter every few seconds. a() = start rolling, c() = stop.
 */
package com.xiaosu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class VerticalRollingTextView extends View {

    private static final long INTERVAL = 3000;
    private static final long DURATION = 500;

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private a_2<?> adapter;
    private int current;
    /** 0..1: how far the current line has rolled out. */
    private float rollFraction;
    private boolean running;
    private ValueAnimator animator;

    private final Runnable rollTask = new Runnable() {
        @Override
        public void run() {
            rollNext();
        }
    };

    public VerticalRollingTextView(Context context) {
        this(context, null);
    }

    public VerticalRollingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalRollingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    public void setDataSetAdapter(a_2<?> adapter) {
        if (this.adapter != null) {
            this.adapter.attach(null);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.attach(this);
        }
        onDataChanged();
    }

    void onDataChanged() {
        current = 0;
        rollFraction = 0;
        invalidate();
        if (running) {
            removeCallbacks(rollTask);
            postDelayed(rollTask, INTERVAL);
        }
    }

    /** Starts rolling. */
    public void a() {
        if (running) {
            return;
        }
        running = true;
        postDelayed(rollTask, INTERVAL);
    }

    /** Whether it is rolling. */
    public boolean b() {
        return running;
    }

    /** Stops rolling. */
    public void c() {
        running = false;
        removeCallbacks(rollTask);
        if (animator != null) {
            animator.cancel();
        }
    }

    /** The index of the item shown. */
    public int getCurrentPosition() {
        return current;
    }

    private int count() {
        return adapter == null ? 0 : adapter.a();
    }

    private void rollNext() {
        if (!running) {
            return;
        }
        if (count() > 1) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(DURATION);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    rollFraction = (Float) animation.getAnimatedValue();
                    if (rollFraction >= 1f) {
                        rollFraction = 0;
                        current = count() == 0 ? 0 : (current + 1) % count();
                    }
                    invalidate();
                }
            });
            animator.start();
        }
        postDelayed(rollTask, INTERVAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        int height = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(rollTask);
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        if (count == 0) {
            return;
        }
        int index = Math.min(current, count - 1);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float lineHeight = getHeight();
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = (lineHeight - fm.descent - fm.ascent) / 2f - rollFraction * lineHeight;
        drawLine(canvas, adapter.textAt(index), baseline, width);
        if (rollFraction > 0) {
            drawLine(canvas, adapter.textAt((index + 1) % count), baseline + lineHeight, width);
        }
    }

    private void drawLine(Canvas canvas, CharSequence text, float baseline, float width) {
        if (text == null) {
            return;
        }
        CharSequence shown = TextUtils.ellipsize(text, paint, width, TextUtils.TruncateAt.END);
        canvas.drawText(shown, 0, shown.length(), getPaddingLeft(), baseline, paint);
    }
}
