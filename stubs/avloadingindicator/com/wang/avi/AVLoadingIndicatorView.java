// Stands in for AVLoadingIndicatorView: three dots pulsing in turn while the view is shown.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout's indicatorColor and indicatorName attributes are not read here, unlike the
        // library, which takes both from attrs.
        paint.setColor(0xFF3F51B5);
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / 3f;
        float radius = Math.min(step, getHeight()) / 2f * 0.8f;
        int lit = (int) (getDrawingTime() / 300 % 3);
        for (int i = 0; i < 3; i++) {
            canvas.drawCircle(step * i + step / 2, getHeight() / 2f, i == lit ? radius : radius * 0.6f, paint);
        }
        if (isShown()) {
            postInvalidateDelayed(300);
        }
    }
}
