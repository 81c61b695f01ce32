// Stands in for MPAndroidChart's PieChart: draws the data set as slices around a hole holding the centre text,
// with the values on the slices and the data set's label as legend when they are enabled (no touch gestures).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public class PieChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Kept only to be returned; unlike the library, this stub never draws the description text.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private PieData data;
    private CharSequence centerText = "";
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(sp(10));
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextSize(sp(12));
        centerPaint.setTextAlign(Paint.Align.CENTER);
    }

    private float sp(float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    /** Hole radius in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /** Radius, in percent of the pie's radius, of the half-transparent ring drawn around the hole. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    /** The stand-in has no touch gestures (turning, highlighting), so these change nothing. */
    public void setRotationEnabled(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    /** Size in sp. */
    public void setCenterTextSize(float size) {
        centerPaint.setTextSize(sp(size));
    }

    public void setCenterTextColor(int color) {
        centerPaint.setColor(color);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float legendHeight = legend.isEnabled() && data != null ? textPaint.getTextSize() * 1.6f : 0;
        float radius = Math.min(getWidth(), getHeight() - legendHeight) / 2f * 0.9f;
        float cx = getWidth() / 2f, cy = (getHeight() - legendHeight) / 2f;
        // With no data nothing is drawn; MPAndroidChart instead shows its no-data text.
        if (data == null || radius <= 0) {
            return;
        }
        PieDataSet set = data.getDataSet();
        float total = 0;
        for (PieEntry entry : set.getEntries()) {
            total += Math.max(0, entry.getValue());
        }
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float start = 270f;
        for (int i = 0; i < set.getEntries().size() && total > 0; i++) {
            float sweep = 360f * Math.max(0, set.getEntries().get(i).getValue()) / total;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, start, sweep, true, paint);
            if (set.isDrawValuesEnabled() && sweep > 0) {
                double mid = Math.toRadians(start + sweep / 2);
                float r = radius * (1 + holeRadius / 100f) / 2;
                textPaint.setColor(Color.WHITE);
                // Only the raw value is drawn; the library formats it and by default also draws
                // each entry's label on its slice.
                canvas.drawText(String.valueOf(set.getEntries().get(i).getValue()),
                        cx + (float) Math.cos(mid) * r, cy + (float) Math.sin(mid) * r, textPaint);
            }
            start += sweep;
        }
        if (transparentCircleRadius > holeRadius) {
            paint.setColor(0x64FFFFFF);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
        }
        if (holeRadius > 0) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }
        canvas.drawText(centerText.toString(), cx, cy - (centerPaint.descent() + centerPaint.ascent()) / 2, centerPaint);
        textPaint.setColor(Color.DKGRAY);
        // The library's legend lists each slice with a colour box; this stub writes just the data
        // set's label, centred below the pie.
        if (legend.isEnabled() && set.getLabel() != null) {
            canvas.drawText(set.getLabel(), cx, getHeight() - textPaint.descent(), textPaint);
        }
    }
}
