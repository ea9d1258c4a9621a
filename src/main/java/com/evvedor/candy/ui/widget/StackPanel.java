/*
 * Flow layout: onMeasure walks the children in order and places them left to right, with
 * horizontalSpacing between them. It starts a new row when the next child would pass the available
 * width, or after every columnCount children when a positive column count meets an exact width.
 * Each child's box is stored in its CustomLayoutParams relative to the content area: gravityX and
 * offsetX as left and right, gravityY and offsetY as top and bottom. onLayout only adds the
 * padding and applies these values, so a measure pass must precede every layout.
 */
package com.evvedor.candy.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evvedor.candy.R;

public class StackPanel extends ViewGroup {
    /**
     * The default -1 turns fixed columns off; a value of 1 or more turns them on, but only when
     * the width is measured EXACTLY.
     */
    private int columnCount = -1;
    private int verticalSpacing = 2;
    private int horizontalSpacing = 10;

    public StackPanel(Context context) {
        super(context);

        initAttributes(null,0);
    }

    public StackPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(attrs, 0);
    }

    public StackPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(attrs, defStyleAttr);
    }

    /**
     * Spacing changes matter only once there are children to place.
     */
    private void requestLayoutIfChildren() {
        if (getChildCount()>0){
            requestLayout();
            invalidate();
        }
    }

    private void initAttributes(AttributeSet attrs, int defStyle){
        final TypedArray styledAttributes = getContext().obtainStyledAttributes(
                attrs,R.styleable.StackPanel,defStyle,0);
        // The 0 defaults replace the field initializers in every constructor.
        horizontalSpacing = styledAttributes.getDimensionPixelSize(R.styleable.StackPanel_sp_b_horizontalSpacing,0);
        verticalSpacing = styledAttributes.getDimensionPixelSize(R.styleable.StackPanel_sp_a_verticalSpacing, 0);
        styledAttributes.recycle();
    }

    public CustomLayoutParams createLayoutParams(AttributeSet attrs) {
        return new CustomLayoutParams(getContext(),attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        // Returning false for other params makes ViewGroup convert them through
        // generateLayoutParams(ViewGroup.LayoutParams) when a child is added, so the casts in
        // measure and layout hold.
        return params instanceof CustomLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new CustomLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }


    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new CustomLayoutParams(p);
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // Unlike the ViewGroup default, this does not subtract the parent padding: children are
        // measured against the full parent spec, and the fixed-column spec already allows for
        // padding.
        CustomLayoutParams lp = (CustomLayoutParams) child.getLayoutParams();
        int childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec, 0, lp.width);
        int childHeightMeasureSpec  = ViewGroup.getChildMeasureSpec(parentHeightMeasureSpec, 0, lp.height);
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            CustomLayoutParams lp = (CustomLayoutParams) child.getLayoutParams();
            // The left, top, right and bottom edges come straight from onMeasure; the panel's
            // current size is not consulted here.
            child.layout(lp.gravityX+getPaddingLeft(), lp.gravityY+getPaddingTop(),
                    lp.offsetX+getPaddingLeft(), lp.offsetY+getPaddingTop());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no children, the view falls back to View's default size handling.
        if (getChildCount() == 0){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        }else {

            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
            int width = 0;
            int height = 0;

            if(widthMode == MeasureSpec.UNSPECIFIED){
                measuredWidth = LayoutParams.MATCH_PARENT;
            }
            if (heightMode == MeasureSpec.UNSPECIFIED){
                measuredHeight = LayoutParams.MATCH_PARENT;
            }

            if(widthMode != MeasureSpec.EXACTLY){
                measuredWidth = 0;

            }
            if(heightMode != MeasureSpec.EXACTLY){
                measuredHeight = 0;

            }
            boolean needCalculateWidth = widthMode!= MeasureSpec.EXACTLY;
            boolean needCalculateHeight = heightMode!= MeasureSpec.EXACTLY;

            // Starting at minus one spacing cancels the spacing added for the first child, so that
            // child lands at x 0.
            int currentWidth = -horizontalSpacing;
            int currentHeight = 0;
            int availableWidth = widthSize - getPaddingLeft() - getPaddingRight();
            int maxHeight = 0;
            final int count = getChildCount();
            boolean fixedColumns = false;

            // Example: 320 pixels of content, spacing 10 and 3 columns give (320-20)/3 = 100
            // pixels per column, with any rounding remainder left at the right end.
            if (!needCalculateWidth && columnCount > 0){

                int columnWidth = (availableWidth-horizontalSpacing*(columnCount-1))/columnCount;
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY);
                fixedColumns = true;
            }

            for (int i=0;i<count;i++){
                View child = getChildAt(i);
                if (fixedColumns) {
                    // MATCH_PARENT against the exact column spec makes each child exactly one
                    // column wide; this overwrites the child's own width setting.
                    child.getLayoutParams().width = LayoutParams.MATCH_PARENT;
                }

                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                int childHeight = child.getMeasuredHeight();
                int childWidth = child.getMeasuredWidth();
                currentWidth += childWidth +horizontalSpacing;
                //split line
                if (fixedColumns && i % columnCount == 0){
                    if (i!=0){
                        currentHeight += maxHeight+ verticalSpacing;
                    }
                    currentWidth = child.getMeasuredWidth();
                    maxHeight = childHeight;
                }else if(currentWidth>availableWidth){
                    width = Math.max(width,currentWidth-(child.getMeasuredWidth()+horizontalSpacing));
                    currentWidth = child.getMeasuredWidth();
                    currentHeight += maxHeight + verticalSpacing;
                    maxHeight = childHeight;
                }else {
                    width = Math.max(width, currentWidth);
                    // Only a child that stays in the row can raise the row's height.
                    maxHeight = Math.max(maxHeight, childHeight);

                }
                CustomLayoutParams customLayoutParams = (CustomLayoutParams) child.getLayoutParams();
                // currentWidth is the child's right edge, so its left edge is currentWidth minus
                // its width.
                customLayoutParams.gravityX = currentWidth-child.getMeasuredWidth();
                customLayoutParams.offsetX = currentWidth;

                customLayoutParams.gravityY = currentHeight;
                customLayoutParams.offsetY = currentHeight+child.getMeasuredHeight();


            }
            // A wrapped height is the finished rows, plus the last row's tallest child, plus the
            // padding.
            if(needCalculateHeight){
                height = currentHeight + maxHeight + getPaddingBottom() + getPaddingTop();
            }else {
                height = measuredHeight;
            }
            if (needCalculateWidth){
                width += getPaddingLeft()+getPaddingRight();
            }else {
                width = measuredWidth;
            }
            setMeasuredDimension(width, height);

        }

    }

    /**
     * No layout is requested here; the value applies at the next measure.
     */
    public void setColumnCount(int count){
        this.columnCount = count;
    }

    public void setHorizontalSpacing(int h){
        if (h!=this.horizontalSpacing){
            this.horizontalSpacing = h;
            requestLayoutIfChildren();
        }
    }

    public void setVerticalSpacing(int v){
        if (v!=this.verticalSpacing){
            this.verticalSpacing = v;
            requestLayoutIfChildren();
        }
    }
}
