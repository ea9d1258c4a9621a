/*
 * Drawable that draws one string in white, centred in its bounds, with its text size taken from a
 * dimension resource. setChecked switches the paint between full opacity and a dimmed alpha.
 */
package com.evvedor.candy.ui.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.drawable.Drawable;

import com.evvedor.candy.R;
import com.evvedor.candy.ui.CandiesApplication;

public class TextDrawable extends Drawable {

    private Paint paint = new Paint();
    private String text;
    private boolean checked;

    /**
     * The text size comes from the CandiesApplication singleton's resources, so that instance must
     * exist before any TextDrawable is built.
     */
    public TextDrawable(String text) {

        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        setChecked(false);
        this.text = text;
        paint.setTextAlign(Align.CENTER);
        paint.setDither(true);
        paint.setTextSize(CandiesApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.text_xmsall));
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }


    public void setChecked(boolean checked){
        this.checked = checked;
        // 255 is fully opaque; 100 is about 39 percent.
        paint.setAlpha(checked?255:100);
    }

    public boolean isChecked(){
        return checked;
    }

    @Override
    public void draw(Canvas canvas) {
        int cH = canvas.getHeight();
        FontMetrics metrics = paint.getFontMetrics();
        // With Align.CENTER, the text is centred on the middle of the bounds, its baseline
        // placed so that the glyphs sit around the vertical middle.
        float x = getBounds().exactCenterX();
        // Ascent is negative, so with ascent -20 and descent 5 the baseline goes 7.5 px below the
        // centre.
        float y = getBounds().exactCenterY() - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(text, x, y, paint);
    }


}
