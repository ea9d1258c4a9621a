/*
 * Draws one circle per page of a ViewPager, in a row or a column, and slides a filled circle over
 * them as the pager scrolls. It listens to the pager for scroll offsets and selections and reduces
 * page positions modulo the page count. Its size comes from the radius and page count on the axis
 * of orientation, with the axes swapped for vertical. The current page is kept across state
 * saving. Colors, radius, stroke, centering and snap come from XML attributes, fall back to
 * resource defaults, and can be changed later through setters that redraw.
 */
package com.evvedor.candy.ui.widget;

import static android.widget.LinearLayout.HORIZONTAL;
import static android.widget.LinearLayout.VERTICAL;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.evvedor.candy.R;

/**
 * Draws circles (one for each view). The current view position is filled and
 * others are only stroked.
 */
public final class CirclePageIndicator extends View implements
        ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    /**
     * Page the fill follows while scrolling, already reduced modulo pageCount.
     */
    private int currentPage;
    /**
     * Page the fill rests on in snap mode; it changes only on selection or restore.
     */
    private int selectedPage;
    private int scrollState;
    /**
     * Number of circles drawn. It can be smaller than the adapter's count, and then positions wrap
     * onto the circles.
     */
    private int pageCount;

    private final Paint pagePaint;
    private final Paint strokePaint;
    private final Paint fillPaint;

    private float radius;
    private boolean centered;
    /**
     * When true the fill jumps from page to page; when false it moves with the scroll offset.
     */
    private boolean snap;
    private int orientation;

    /**
     * Fraction from 0 to 1 of the way toward the next page, from the latest onPageScrolled call.
     */
    private float positionOffset;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // In the layout editor the paints keep their default colors and every other field stays
        // zero, so the preview draws nothing useful.
        if (isInEditMode())
            return;

        // Load defaults from resources
        final Resources res = getResources();
        final int defaultPageColor = ContextCompat.getColor(context, R.color.default_circle_indicator_page_color);
        final int defaultFillColor = ContextCompat.getColor(context, R.color.default_circle_indicator_fill_color);
        final int defaultOrientation = res.getInteger(R.integer.default_circle_indicator_orientation);
        final int defaultStrokeColor = ContextCompat.getColor(context, R.color.default_circle_indicator_stroke_color);
        final float defaultStrokeWidth = res
                .getDimension(R.dimen.default_circle_indicator_stroke_width);
        final float defaultRadius = res
                .getDimension(R.dimen.default_circle_indicator_radius);
        final boolean defaultCentered = res
                .getBoolean(R.bool.default_circle_indicator_centered);
        final boolean defaultSnap = res.getBoolean(R.bool.default_circle_indicator_snap);

        // Retrieve styles attributes
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CirclePageIndicator, defStyle, 0);
        centered = a
                .getBoolean(R.styleable.CirclePageIndicator_cpi_centered, defaultCentered);
        orientation = a.getInt(R.styleable.CirclePageIndicator_android_orientation,
                defaultOrientation);
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(a.getColor(R.styleable.CirclePageIndicator_cpi_pageColor,
                defaultPageColor));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint
                .setColor(a.getColor(R.styleable.CirclePageIndicator_cpi_strokeColor,
                        defaultStrokeColor));
        strokePaint.setStrokeWidth(a.getDimension(
                R.styleable.CirclePageIndicator_cpi_strokeWidth, defaultStrokeWidth));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(a.getColor(R.styleable.CirclePageIndicator_cpi_fillColor,
                defaultFillColor));
        radius = a.getDimension(R.styleable.CirclePageIndicator_cpi_radius,
                defaultRadius);
        snap = a.getBoolean(R.styleable.CirclePageIndicator_cpi_snap, defaultSnap);

        Drawable background = a.getDrawable(R.styleable.CirclePageIndicator_android_background);
        if (background != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                setBackground(background);
            } else {
                setBackgroundDrawable(background);
            }
        }

        a.recycle();

    }

    private int measureWidth(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // A missing pager also takes the given size, since there is no adapter to count.
        if (specMode == MeasureSpec.EXACTLY || viewPager == null) {
            // We were told how big to be
            result = specSize;
        } else {
            // Calculate the width according the views count
            int count = pageCount > 0 ? pageCount : viewPager.getAdapter().getCount();
            // Each circle takes two radii and each gap one radius, plus one pixel. With 3 pages,
            // radius 4 and no padding the result is 24 + 8 + 1 = 33.
            result = (int) (getPaddingLeft() + getPaddingRight()
                    + (count * 2 * radius) + (count - 1) * radius + 1);
            // Respect AT_MOST value if that was what is called for by
            // measureSpec
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * The cross-axis size is the circle's diameter plus padding plus one; with radius 4 and no
     * padding that is 9 pixels.
     */
    private int measureHeight(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            // Measure the height
            result = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
            // Respect AT_MOST value if that was what is called for by
            // measureSpec
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    public void setViewPager(ViewPager view, int count) {
        // Passing the same pager again returns here, so a new count given with it is ignored.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        // The pager must already have an adapter, because measuring may ask it for a count.
        if (view.getAdapter() == null) {
            throw new IllegalStateException(
                    "ViewPager does not have adapter instance.");
        }

        viewPager = view;
        // A count of zero or less makes onDraw draw nothing, even though measureWidth then falls
        // back to the adapter's count.
        pageCount = count;
        viewPager.addOnPageChangeListener(this);
        invalidate();
    }

    public int getFillColor() {
        return fillPaint.getColor();
    }

    public int getOrientation() {
        return orientation;
    }

    public int getPageColor() {
        return pagePaint.getColor();
    }

    public float getRadius() {
        return radius;
    }

    public int getStrokeColor() {
        return strokePaint.getColor();
    }

    public float getStrokeWidth() {
        return strokePaint.getStrokeWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (viewPager == null) {
            return;
        }
        // Only pageCount sets how many circles are drawn; the adapter's count is not checked here.
        final int count = pageCount;
        if (count <= 0) {
            return;
        }

        // Calculate views bounds
        int width;
        int pLeft;
        int pRight;
        int pTop;
        // For vertical the names keep their horizontal meaning: width is the view's height and the
        // padding pairs are rotated.
        if (orientation == HORIZONTAL) {
            width = getWidth();
            pLeft = getPaddingLeft();
            pRight = getPaddingRight();
            pTop = getPaddingTop();
        } else {
            width = getHeight();
            pLeft = getPaddingTop();
            pRight = getPaddingBottom();
            pTop = getPaddingLeft();
        }
        final float threeRadius = 3 * radius;
        float pageRadius = radius;
        final float longOffset = pTop + pageRadius;
        float shortOffset = pLeft + pageRadius;
        if (centered) {
            // Shifts the row so its middle lands in the middle of the free space. With width 100,
            // no padding, radius 4 and 3 pages, shortOffset goes from 4 to 4 + 50 - 18 = 36,
            // giving circles at 36, 48 and 60.
            shortOffset += ((width - pLeft - pRight) / 2f) - ((count * threeRadius) / 2f);
        }
        pageRadius = radius;

        // Draw stroked circles
        if (strokePaint.getStrokeWidth() > 0) {
            // The page fill is shrunk by half the stroke width so it sits inside the stroke ring.
            // This is also why the stroke is drawn only when pageRadius differs from radius.
            pageRadius -= (strokePaint.getStrokeWidth() / 2.0f);
        }
        float dX = 0;
        float dY = 0;
        // After the loop dX and dY hold the centre of the last circle, which the clipping and wrap
        // logic below rely on.
        for (int iLoop = 0; iLoop < count; iLoop++) {
            float drawLong = shortOffset + (iLoop * threeRadius);
            if (orientation == HORIZONTAL) {
                dX = drawLong;
                dY = longOffset;
            } else {
                dX = longOffset;
                dY = drawLong;
            }
            // A fully transparent page color skips the draw call.
            if (pagePaint.getAlpha() > 0) {
                canvas.drawCircle(dX, dY, pageRadius, pagePaint);
            }
            if (pageRadius != radius) {
                canvas.drawCircle(dX, dY, radius, strokePaint);
            }
        }

        // Draw the filled circle according to the current scroll
        float cx;
        float cy;
        // In snap mode the fill sits exactly on selectedPage. Otherwise it is currentPage plus the
        // scroll fraction: page 1 at offset 0.5 with radius 4 gives 1.5 × 12 = 18 pixels past the
        // first circle.
        float dOffset = (snap ? selectedPage : currentPage) * threeRadius;
        if (!snap) {
            dOffset += positionOffset * threeRadius;
        }
        if (orientation == HORIZONTAL) {
            cx = dOffset + shortOffset;
            cy = longOffset;
        } else {
            cx = longOffset;
            cy = dOffset + shortOffset;
        }
        if (orientation == HORIZONTAL) {
            // The clip ends one radius past the last circle, so a fill scrolled beyond the last
            // page is cut off instead of drawn outside the row.
            canvas.clipRect(shortOffset - radius, 0, dX + radius, canvas.getHeight());
        } else {
            canvas.clipRect(0, 0, getWidth(), radius + dY);
        }
        canvas.drawCircle(cx, cy, radius, fillPaint);
        // While scrolling from the last page back toward the first, the fill passes the last
        // circle. A second copy then comes in from the start of the row.
        if ((orientation == HORIZONTAL && cx > dX) || (orientation == VERTICAL && cy > dY)) {
            if (orientation == HORIZONTAL) {
                // The copy sits as far before the first circle as the fill is past the last. With
                // 3 pages, radius 4 and shortOffset 4, the last circle is at 28; a fill at 34 puts
                // the copy at 4 + 34 - 28 - 12 = -2.
                canvas.drawCircle(shortOffset + cx - dX - threeRadius, cy, radius, fillPaint);
            } else {
                canvas.drawCircle(cx, shortOffset + cy - dY - threeRadius, radius, fillPaint);
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Vertical swaps the specs: the circle thickness is measured against the width spec and
        // the run of circles against the height spec.
        if (orientation == HORIZONTAL) {
            setMeasuredDimension(measureWidth(widthMeasureSpec),
                    measureHeight(heightMeasureSpec));
        } else {
            setMeasuredDimension(measureHeight(widthMeasureSpec),
                    measureWidth(heightMeasureSpec));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // Positions past pageCount wrap around; with 3 circles, position 7 maps to circle 1. A
        // pageCount of zero or less uses the raw position.
        currentPage = pageCount > 0 ? position % pageCount : position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Without snap, a selection made in the middle of a scroll is skipped, since
        // onPageScrolled already moves the fill; selectedPage is set only here and on restore.
        if (snap || scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = pageCount > 0 ? position % pageCount : position;
            selectedPage = currentPage;
            invalidate();
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPage = savedState.currentPage;
        // Only currentPage is saved, so both the scrolling and snapped positions restore to it.
        // requestLayout is used because the view's state may be restored before it is laid out.
        selectedPage = savedState.currentPage;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.currentPage = currentPage;
        return savedState;
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
        invalidate();
    }

    public void setFillColor(int fillColor) {
        fillPaint.setColor(fillColor);
        invalidate();
    }

    /**
     * Any value other than the two LinearLayout orientations throws. A valid change calls
     * requestLayout, because the measured axes swap.
     */
    public void setOrientation(int orientation) {
        switch (orientation) {
            case HORIZONTAL:
            case VERTICAL:
                this.orientation = orientation;
                requestLayout();
                break;

            default:
                throw new IllegalArgumentException(
                        "Orientation must be either HORIZONTAL or VERTICAL.");
        }
    }

    public void setPageColor(int pageColor) {
        pagePaint.setColor(pageColor);
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        strokePaint.setColor(strokeColor);
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        strokePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }
}
