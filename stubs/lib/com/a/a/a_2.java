/*
 * Replacement of the text drawable library "com.a.a" (a shape with a text on it), which no
 * registry serves. Written from this app's calls only. a_2 is the name this app's code gives to
 * the drawable; a_2.a() gives its builder, whose methods are, as the code names them:
 * b() = begin the text settings, a(int) = text colour, a(Typeface) = font, b(int) = font size in
 * pixels, a() = bold, c() = end the text settings, a(String, int) = build a rectangle of a colour
 * with the text centred on it.
 */
package com.a.a;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

public class a_2 extends ShapeDrawable {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final int fontSize;

    private a_2(Builder builder) {
        super(new RectShape());
        getPaint().setColor(builder.color);
        text = builder.text;
        fontSize = builder.fontSize;
        textPaint.setColor(builder.textColor);
        textPaint.setFakeBoldText(builder.bold);
        textPaint.setTypeface(builder.font);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.FILL);
    }

    /** A new builder. */
    public static Builder a() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        textPaint.setTextSize(fontSize > 0 ? fontSize : Math.min(bounds.width(), bounds.height()) / 2f);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = bounds.centerY() - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(text, bounds.centerX(), baseline, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return -1;
    }

    /**
     * Builder of a text drawable (text settings and shape in one object).
     */
    public static class Builder {
        private String text = "";
        private int color;
        private int textColor = 0xffffffff;
        /**
         * Starts from Typeface.DEFAULT here, while the library's builder starts from the light
         * sans-serif face, so text drawn without a(Typeface) looks different.
         */
        private Typeface font = Typeface.DEFAULT;
        private int fontSize = -1;
        private boolean bold;

        /** Begins the text settings. */
        public Builder b() {
            return this;
        }

        /** Text colour. */
        public Builder a(int textColor) {
            this.textColor = textColor;
            return this;
        }

        /** Font. */
        public Builder a(Typeface font) {
            this.font = font;
            return this;
        }

        /** Font size in pixels (negative: half the smaller side). */
        public Builder b(int fontSize) {
            this.fontSize = fontSize;
            return this;
        }

        /** Bold text. */
        public Builder a() {
            this.bold = true;
            return this;
        }

        /** Ends the text settings. */
        public Builder c() {
            return this;
        }

        /** A rectangle of the colour with the text on it. */
        public a_2 a(String text, int color) {
            this.text = text == null ? "" : text;
            this.color = color;
            return new a_2(this);
        }
    }
}
