/*
 * Image view that draws a progress ring over its image. setProgress converts a fraction to a sweep
 * angle, and onDraw strokes an arc clockwise from the top once that angle is above zero. initPaint
 * sets up the stroke and the arc's top-left corner, and onSizeChanged completes the bounds from
 * the view's size.
 */
package com.evvedor.candy.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.evvedor.candy.R;
import com.evvedor.candy.util.ViewUtil;

public class ProgressButton extends ImageView {

    private Paint paint;

    private RectF arcBounds;

    private float progressAngle = 0;
    private int strokeWidth = 0;

    public ProgressButton(Context context) {
        super(context);
        initPaint();
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }


    private void initPaint(){
        strokeWidth = (int) ViewUtil.dpToPx(getContext(), 2);
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth + 1);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(getContext().getResources().getColor(R.color.spanHighlightColor));
        paint.setAntiAlias(true);
        int paddingLeft = strokeWidth / 2;
        int paddingTop = strokeWidth / 2;
        arcBounds = new RectF();
        // The arc bounds start half a stroke above and left of the view, and onSizeChanged ends
        // them half a stroke past the right and bottom; with strokeWidth 4 they run from -2 to
        // width + 2.
        arcBounds.left = -paddingLeft;
        arcBounds.top = -paddingTop;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progressAngle > 0){
            // -90 degrees is the top of the bounds, and the sweep runs clockwise from there.
            canvas.drawArc(arcBounds, -90, progressAngle, false, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        arcBounds.right = getWidth() + (strokeWidth / 2);
        arcBounds.bottom = getHeight() + (strokeWidth / 2);
    }

    public void setProgress(float progress){
        // A fraction of 0.25 gives a 90 degree sweep, a quarter ring.
        progressAngle = 360 * progress;
        Log.d("Music", "" + progressAngle);
        invalidate();
    }

    public void setStokenWidth(int width){
        // Only arcBounds uses this, at the next onSizeChanged; the paint keeps the stroke width
        // set in initPaint.
        strokeWidth = width;
    }
    public void setStrokenColor(int color){
        paint.setColor(color);
    }
}
