/*
 * Draws its image through a rounded-rectangle clip, optionally shrunk to 80%, and paints a red
 * circle or drawable badge with centred text in the top right corner. onLayout rebuilds the clip
 * outline from the view bounds and places the badge centre. measureBadge sizes the badge from the
 * width of "99+" in the text paint, so setText and text size changes both resize it. onMeasure can
 * keep a fixed aspect ratio from imageWidth and imageHeight. The text colour follows drawable
 * state through a ColorStateList and repaints only when the resolved colour changes.
 */
package com.evvedor.candy.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.evvedor.candy.R;

/**
 * ImageView clipped to a rounded rectangle that can show a text badge in its top right corner.
 */
public class RoundImageView extends ImageView {

    /**
     * Rebuilt from the current bounds in onLayout and setRadius.
     */
    private Path clipPath = new Path();
    /**
     * This paint's text size drives the badge radius. onLayout sets its alignment to centre, so
     * the x passed to drawText is the badge centre.
     */
    private Paint textPaint = new Paint();
    private Paint badgePaint = new Paint();
    private String text;
    private ColorStateList textColor;
    private float badgeRadius = 0f;
    private float badgeCenterX;
    private float badgeCenterY;
    // White until a text color is given, so the badge text shows on the red badge.
    private int currentTextColor = Color.WHITE;
    private Drawable notifyDrawable;

    /**
     * onMeasure uses these as an aspect-ratio reference; a non-positive imageWidth turns the ratio
     * off.
     */
    private float cornerRadius = 0f;
    private RectF rectF = new RectF();
    private int imageWidth;
    private int imageHeight;
    private boolean scaled = false;

    /**
     * Indices in this array are the indices read from textArray below: 0 is text size, 1 is text
     * color, 2 is cropToPadding.
     */
    private static final int[] TEXT_ATTRS = {
            android.R.attr.textSize, android.R.attr.textColor,
            android.R.attr.cropToPadding };


    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView, defStyle, 0);

        imageWidth = a.getDimensionPixelSize(R.styleable.RoundImageView_riv_a_imageWidth, 0);
        imageHeight = a.getDimensionPixelSize(R.styleable.RoundImageView_riv_b_imageHeight, 0);
        // Here setRadius builds the path from a still empty rectF; the real outline appears at the
        // first onLayout.
        this.setRadius(a.getDimensionPixelSize(R.styleable.RoundImageView_riv_c_radius, 0));
        this.setNotifyDrawable(a.getDrawable(R.styleable.RoundImageView_riv_d_notifyDrawable));
        this.setScale(a.getBoolean(R.styleable.RoundImageView_riv_e_scale, false));

        a.recycle();

        // Draws through a software layer, where Canvas.clipPath works on every API level;
        // hardware-accelerated canvases gained path clipping only in later releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // 初始化工具
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        badgePaint.setAntiAlias(true);
        badgePaint.setDither(true);
        badgePaint.setStyle(Paint.Style.FILL);
        badgePaint.setColor(Color.RED);
        // 获取TextView中text的属性值
        TypedArray textArray = context.obtainStyledAttributes(attrs, TEXT_ATTRS);
        // A missing textSize yields 9, read as pixels rather than sp, so the badge gets a size
        // unless the attribute is explicitly 0.
        int textSize = textArray.getDimensionPixelSize(0, 9);
        if (textSize != 0) {
            setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        // Without a textColor attribute, textColor stays null and the badge text stays white.
        if (textArray.hasValue(1)) {
            ColorStateList textColor = textArray.getColorStateList(1);
            setTextColor(textColor);
        }
        textArray.recycle();
    }

    /**
     * Requires textColor to be non-null. It resolves the colour for the current drawable state,
     * using 0 when no state matches, and redraws only when that colour differs from the last one
     * painted.
     */
    private void updateTextColor() {
        boolean inval = false;

        int color = textColor.getColorForState(getDrawableState(), 0);
        if (color != currentTextColor) {
            currentTextColor = color;
            inval = true;
        }
        if (inval) {
            invalidate();
        }
    }


    /**
     * If "99+" measures 20 pixels, the radius is 20*0.5+2 = 12 and the centre sits at (width-12,
     * 12), so the circle touches the top and right edges. The fixed sample string keeps the badge
     * the same size whatever text it shows. Before layout, getWidth is 0, which is why onLayout
     * recomputes the centre.
     */
    private void measureBadge() {
        badgeRadius = textPaint.measureText("99+");
        badgeRadius = badgeRadius * 0.5f + 2f;
        badgeCenterX = getWidth() - badgeRadius;
        badgeCenterY = badgeRadius;
    }

    /**
     * Does nothing when the size is unchanged; otherwise the badge is remeasured, because its
     * radius depends on the text size.
     */
    private void setRawTextSize(float size) {
        if (size != textPaint.getTextSize()) {
            textPaint.setTextSize(size);
            textPaint.setAntiAlias(true);
            measureBadge();
        }
    }

    /**
     * Converts a size in the given TypedValue unit to pixels with the display metrics, using the
     * system resources when there is no context. Example: 10 sp at font scale 1 and density 2
     * gives 20 pixels.
     */
    public void setTextSizeWithUnit(int unit, float size) {
        Context context = getContext();
        Resources r;
        if (context == null) {
            r = Resources.getSystem();
        } else {
            r = context.getResources();
        }
        setRawTextSize(TypedValue.applyDimension(unit, size, r.getDisplayMetrics()));
    }


    public void setTextSize(float size) {
        setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTextColor(int color) {
        textColor = ColorStateList.valueOf(color);
        updateTextColor();
    }

    /**
     * Sets the text color.
     *
     */
    public void setTextColor(ColorStateList colors) {
        // Null is rejected here so that updateTextColor never dereferences a null list.
        if (colors == null) {
            throw new NullPointerException();
        }
        textColor = colors;
        updateTextColor();
    }

    /**
     * Called by the framework in response to a request to draw the view state.
     *
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Only a stateful colour list can change with pressed or other states, so a plain colour
        // skips the lookup.
        if (textColor != null && textColor.isStateful()) {
            updateTextColor();
        }
    }

    /**
     * A null or empty text hides the badge, because onDraw draws it only for non-empty text.
     */
    public void setText(String text) {
        this.text = text;
        measureBadge();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The save and restore bracket the scale and clip, so the badge drawn afterwards is
        // neither scaled nor cut by the rounded corners.
        canvas.save();
        // Shrinks both the image and its clip to 80% and shifts them by a tenth of the view size,
        // measured in scaled units.
        if(this.scaled){
            float scale = 0.8f;
            canvas.scale(scale, scale);
            canvas.translate(getWidth() * 0.1f, getHeight() * 0.1f);
        }

        canvas.clipPath(clipPath);
        super.onDraw(canvas);

        canvas.restore();
        if (!TextUtils.isEmpty(this.text)) {

                // Text made only of spaces draws a plain dot of radius 12; setText or a text size
                // change recomputes the radius later.
                if (this.text.trim().length() == 0) {
                    badgeRadius = 12f;
                }

            //绘制消息通知背景

            if (this.notifyDrawable != null) {
                // The drawable fills a square of side 2*radius flush with the top right corner; a
                // radius of 12 gives a 24-pixel square.
                int diameter = (int) (this.badgeRadius * 2f);
                notifyDrawable.setBounds(getWidth() - diameter, 0, getWidth(), diameter);
                notifyDrawable.draw(canvas);

            } else {
                canvas.drawCircle(badgeCenterX, badgeCenterY, badgeRadius, badgePaint);
            }

            //绘制消息通知文字
            textPaint.setColor(currentTextColor);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float fontHeight = fontMetrics.bottom - fontMetrics.top;/// 文字高度
            // Centres the text vertically on the badge. With font top -10 and bottom 3, the height
            // is 13 and the baseline lands at centreY + 6.5 - 3 = centreY + 3.5.
            float textBaseY = badgeCenterY + fontHeight / 2f - fontMetrics.bottom;
            canvas.drawText(this.text, badgeCenterX, textBaseY, textPaint);

        }

    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputed here because measureBadge may have run while the width was still 0.
        badgeCenterX = getWidth() - badgeRadius;
        badgeCenterY = badgeRadius;
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        int w = getWidth(), h = getHeight();
        this.rectF.left = 0;
        this.rectF.right = w;
        this.rectF.top = 0;
        this.rectF.bottom = h;
        // The clip covers the full view bounds, including padding. The old outline is dropped
        // first, so a smaller layout is not clipped by an earlier, larger one.
        clipPath.reset();
        clipPath.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);

         // With a bounded width and a positive imageWidth, the view takes the whole available
         // width, even under AT_MOST, and derives the height from the content width. Example:
         // imageWidth 300, imageHeight 200 and width 320 with 10 pixels of padding on each side
         // give 200*300/300 = 200, plus the vertical padding.
         if(wMode == MeasureSpec.EXACTLY || wMode == MeasureSpec.AT_MOST) {
            if (imageWidth > 0) {
                int height;
                height = (imageHeight*(wSize-getPaddingLeft()-getPaddingRight())/imageWidth)
                        + getPaddingBottom() + getPaddingTop();
                setMeasuredDimension(wSize, height);
                Log.d("Water", "measure width = " + getMeasuredWidth() + " height = " + getMeasuredHeight());
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
            return;
        }else if (hMode == MeasureSpec.AT_MOST) {
            // With an unbounded width, a height limit is used as an exact height.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(hSize, MeasureSpec.EXACTLY));
        }else {
             super.onMeasure(widthMeasureSpec, heightMeasureSpec);
         }

        // Here the ratio applies to the full measured width, without padding. Multiplying before
        // dividing keeps integer precision, for example 250*200/300 = 166.
        if (imageWidth > 0) {
            int height = (getMeasuredWidth() * imageHeight / imageWidth) ;
            setMeasuredDimension(getMeasuredWidth(), height);

        }
        Log.d("Water","measure width = "+getMeasuredWidth()+" height = "+getMeasuredHeight());
    }

    @Override
    public void requestLayout() {

        super.requestLayout();
        Log.d("RoundImage","layout");
    }

    /**
     * These ratio setters only invalidate, so the new ratio changes the view's size only at the
     * next layout pass that remeasures it; this one also switches to CENTER_CROP.
     */
    public void setCropImageWidth(int width) {
        this.imageWidth = width;
        if(imageWidth>0) {
            this.setScaleType(ScaleType.CENTER_CROP);
        }
        invalidate();
    }

    public void setDefinedImageWidth(int width) {
        this.imageWidth = width;
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    public void setImageHeight(int height) {
        this.imageHeight = height;
        invalidate();
    }

    /**
     * Switches to FIT_XY when the width is positive, so the image stretches to the ratio-derived
     * box.
     */
    public void setImageWidth(int width) {
        this.imageWidth = width;
        if(imageWidth>0) {
            this.setScaleType(ScaleType.FIT_XY);
        }
        invalidate();
    }
    public void setNotifyDrawable(Drawable notifyDrawable) {
        this.notifyDrawable = notifyDrawable;
        invalidate();
    }

    /**
     * Builds the path from the bounds of the last onLayout; before the first layout, rectF is
     * empty and the path stays empty until onLayout rebuilds it.
     */
    public void setRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        clipPath.reset();
        clipPath.addRoundRect(rectF,cornerRadius,cornerRadius, Path.Direction.CW);
    }


    /**
     * No redraw is requested here; the new value applies at the next draw.
     */
    public void setScale(boolean scaled) {
        this.scaled = scaled;
    }
}
