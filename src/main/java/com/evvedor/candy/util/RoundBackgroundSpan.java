/*
 * Text span that draws its characters over a rounded rectangle in its own colours. getSize
 * reserves the text width plus cornerRadius on each side, and draw paints the rectangle first and
 * then the text inside that padding.
 */
package com.evvedor.candy.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * 圆角背景Span
 */
public class RoundBackgroundSpan extends ReplacementSpan {
    private int backgroundColor;
    private int textColor;
    private Paint.Style paintStyle;

    //圆角半径
    private final int cornerRadius = 10;

    public RoundBackgroundSpan(int backgroundColor, int textColor, Paint.Style paintStyle) {
        super();
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.paintStyle = paintStyle;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float textWidth = paint.measureText(text.subSequence(start, end).toString());
        // The box spans the full line height, from top to bottom, and is 2×cornerRadius wider than
        // the text; for example, text 50px wide gives a 70px box, which matches getSize.
        RectF rect = new RectF(x, top, x + textWidth + cornerRadius * 2, bottom);
        paint.setColor(backgroundColor);
        // paintStyle decides whether the box is filled or only outlined; the style is then set to
        // FILL_AND_STROKE so the text is drawn solid.
        paint.setStyle(paintStyle);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(textColor);
        // The text starts cornerRadius in from x, which centres it in the padded box.
        canvas.drawText(text, start, end, x + cornerRadius, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetrics) {
        String str = text.subSequence(start, end).toString();
        float width = paint.measureText(str);

        return (int) (width + cornerRadius * 2);
    }
}
