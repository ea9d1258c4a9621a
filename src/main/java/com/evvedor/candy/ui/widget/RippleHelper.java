/*
 * Draws a touch ripple for a host view: a faint overlay and a filled circle that grows from the
 * last touch-down point. Order of calls: init creates both paints, so it must come first. Then
 * recordTouch takes touch events, animate(true) and animate(false) start and end a press, and
 * drawRipple paints while isActive holds. animate drives the "radius" property, whose setter
 * rebuilds the gradient and invalidates the view, so each animation frame triggers a redraw.
 */
package com.evvedor.candy.ui.widget;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.evvedor.candy.R;

public class RippleHelper
{
    private Path    path = new Path();//canvas在画图片的时候,尝试把多余的地方裁剪掉
    private Paint   paint;
    private Paint   overlayPaint;
    private com.nineoldandroids.animation.ObjectAnimator animator;//属性动画相关
    private View    view;
    private RadialGradient  gradient;
    private float   radius;
    private float   downX;
    private float   downY;
    private int     color;
    private float   opacity;
    private boolean enabled = true;

    public RippleHelper(View view)
    {
        this.view = view;
    }

    /**
     * Sets the radius of the ripple and rebuilds its gradient around the touch point.
     * Target of the "radius" property animation.
     */
    public void setRadius(float radius)
    {
        this.radius = radius;
        // A radius of 0 or less skips rebuilding the gradient, but the view is still invalidated,
        // and a circle of radius 0 draws nothing.
        if (this.radius > 0)
        {
            // Both gradient colours are the same, so the circle is a flat fill of the ripple
            // colour at the ripple opacity, centred on the recorded down point.
            gradient = new RadialGradient(downX, downY,
                    this.radius,
                    colorWithAlpha(color, opacity), colorWithAlpha(color, opacity),
                    Shader.TileMode.MIRROR);
            paint.setShader(gradient);
        }
        view.invalidate();
    }

    /**
     * Set the color and opacity of the ripple.
     */
    public void setRippleColor(int color, float opacity)
    {
        // Only stored here; it takes effect the next time setRadius rebuilds the gradient.
        this.color   = color;
        this.opacity = opacity;
    }

    /**
     * Initializes the helper.
     */
    public void init(AttributeSet attrs)
    {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAlpha(100);
        overlayPaint.setColor(Color.BLACK);
        // Black at alpha 10 out of 255 gives a very faint dark layer over the whole canvas while
        // the ripple is drawn.
        overlayPaint.setAlpha(10);
        setRippleColor(Color.BLACK, 0.3f);

        // Read the theme overrides 
        // 读取自定义的theme属性
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.ButtonCompat);
        // Each value falls back to the one set above.
        color   = a.getColor(R.styleable.ButtonCompat_bc_c_rippleColor, color);
        opacity = a.getFloat(R.styleable.ButtonCompat_bc_a_rippleOpacity, opacity);
        // The attribute's default is true; when it is false, animate ignores both start and stop.
        setEnabled(a.getBoolean(R.styleable.ButtonCompat_bc_b_rippleEnabled, enabled));
        // The TypedArray must be recycled once read; every value has already been copied into
        // fields.
        a.recycle();
    }

    /**
     * Records the position of the mouse down So we know from where to draw the ripple from.
     */
    public void recordTouch(MotionEvent ev)
    {
        // Only the down event moves the origin, so later moves keep the ripple centred where the
        // touch began.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            this.downX = ev.getX();
            this.downY = ev.getY();
        }
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public boolean isActive(Canvas canvas)
    {
        // True only while the view is pressed, and never in the layout editor preview.
        return ! view.isInEditMode() && view.isPressed();
    }

    public int colorWithAlpha(int baseColor, float alpha)
    {
        // Only the alpha is scaled and RGB is kept. For example, 0xFF000000 at 0.3 gives
        // round(76.5) = 77, so argb(77, 0, 0, 0).
        int a = Math.round(Color.alpha(baseColor) * alpha);
        int r = Color.red(baseColor);
        int g = Color.green(baseColor);
        int b = Color.blue(baseColor);
        return Color.argb(a, r, g, b);
    }

    public void drawRipple(Canvas canvas)
    {
        // The overlay covers the whole canvas first, and the circle is drawn over it with the
        // gradient paint.
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), overlayPaint);
        canvas.save(Canvas.CLIP_SAVE_FLAG);
        path.reset();
        path.addCircle(downX, downY, radius, Path.Direction.CW);
        canvas.clipPath(path);
        canvas.restore();
        canvas.drawCircle(downX, downY, radius, paint);
    }

    /**
     * Initiales or terminates the animation of the ripple.
     */
    public void animate(boolean state)
    {
        if ( enabled )
        {
            if (state)
            {
                // Animates the radius from 0 to the view width over as many milliseconds as the
                // view is pixels wide; a 240 px view reaches 240 in 240 ms. The animator finds
                // setRadius through the "radius" property name, so renaming that setter breaks the
                // animation.
                animator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(this, "radius", new float[]{0, view.getWidth()}).setDuration(view.getWidth());
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.start();
            }
            else
            {
                if (animator != null)
                {
                    // Cancelling first stops pending frames from calling setRadius again after the
                    // reset to 0.
                    animator.cancel();
                    animator = null;
                }
                setRadius(0);
                // Restores the host view's alpha to fully opaque.
                com.nineoldandroids.view.ViewHelper.setAlpha(view, 1.0f);
            }
        }
    }
}
