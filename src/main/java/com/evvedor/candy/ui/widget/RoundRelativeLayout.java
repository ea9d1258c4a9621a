/*
 * Paints the corners of this layout white after its children draw, so the content looks rounded.
 * onLayout rebuilds a path covering the full bounds minus a rounded rectangle. dispatchDraw fills
 * that path with fillPaint, so only the four corner areas get painted.
 */
package com.evvedor.candy.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundRelativeLayout extends RelativeLayout {
    private Path clipPath;
    private Paint fillPaint, strokePaint;
    /**
     * Replaced on every layout by height / 30; a value from setRadius lasts only until the next
     * layout.
     */
    private float cornerRadius = 20.0f;
    private RectF clipBounds;


    public RoundRelativeLayout(Context context) {
        super(context);
        clipPath = new Path();
        clipBounds = new RectF();
        fillPaint = new Paint();
        strokePaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        clipPath = new Path();
        clipBounds = new RectF();
        fillPaint = new Paint();
        strokePaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clipPath = new Path();
        clipBounds = new RectF();
        fillPaint = new Paint();
        strokePaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        clipPath = new Path();
        clipBounds = new RectF();
        fillPaint = new Paint();
        strokePaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after super so the corners cover the children.
        canvas.drawPath(clipPath, fillPaint);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int w = getWidth(),h=getHeight();
        clipBounds.left=0.0f;
        clipBounds.right=w;
        clipBounds.top=0.0f;
        clipBounds.bottom=h;
        // Integer division: a height of 300 gives 10, and any height under 30 gives 0, a plain
        // rectangle with nothing filled.
        cornerRadius=h/30;
        clipPath.reset();
        // 外框减去圆角矩形，只在四角填充背景色
        clipPath.addRect(clipBounds, Path.Direction.CW);
        // Under the default winding fill, the opposite directions cancel inside the rounded
        // rectangle, so only the corners are filled.
        clipPath.addRoundRect(clipBounds,cornerRadius,cornerRadius, Path.Direction.CCW);
    }

    public void setRadius(float radius){
        // Uses clipBounds from the last layout; before the first layout they are all zero and
        // nothing is drawn.
        cornerRadius=radius;
        clipPath.reset();
        clipPath.addRect(clipBounds, Path.Direction.CW);
        clipPath.addRoundRect(clipBounds,cornerRadius,cornerRadius, Path.Direction.CCW);
    }
}
