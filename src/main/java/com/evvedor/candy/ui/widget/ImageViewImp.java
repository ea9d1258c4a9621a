/*
 * Image view whose measured height follows its drawable's aspect ratio, at the width chosen by the
 * normal measure pass.
 */
package com.evvedor.candy.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewImp extends ImageView {
    public ImageViewImp(Context context) {
        super(context);

    }

    public ImageViewImp(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ImageViewImp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A drawable without an intrinsic width or height (0, or -1 for colours) has no ratio to
        // follow.
        if (getDrawable() != null && getDrawable().getIntrinsicWidth() > 0
                && getDrawable().getIntrinsicHeight() > 0) {

                /*
                 * 如果设置了图片的src，则根据图片的宽高比，重新设置View的高度
                 */
            Drawable drawable = getDrawable();
            int width = drawable.getIntrinsicWidth();

            int height = drawable.getIntrinsicHeight();

            // Height scales with the measured width. A 200 by 100 drawable in a view measured 400
            // wide gets a height of 100 * 400 / 200 = 200, and the integer division rounds down.
            setMeasuredDimension(getMeasuredWidth(),

                    height * getMeasuredWidth() / width);

        }

    }

}
