/*
 * Draws its shape filled with the given colour, then the text on top in white at half the shorter
 * side of the bounds, so the text scales with the drawable. Builder chooses a rectangle unless
 * round() asks for an oval.
 */
package com.ralsaro.mebox_ebox.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;

/**
 * A coloured shape with a short text (e.g. an initial) centred in white.
 */
public class TextDrawable extends ShapeDrawable {

    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(Shape shape, String text, int color) {
        super(shape);
        this.text = text;
        getPaint().setColor(color);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) / 2f);
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // to centre the glyphs; with ascent -46 and descent 12, the baseline sits 17 pixels below
        // the centre.
        canvas.drawText(text, bounds.exactCenterX(),
                bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    public static class Builder {

        private Shape shape = new RectShape();

        public Builder round() {
            shape = new OvalShape();
            return this;
        }

        public TextDrawable build(String text, int color) {
            return new TextDrawable(shape, text, color);
        }
    }
}
