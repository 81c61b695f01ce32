// Stands in for Android-Image-Cropper's CropImageView: the picked image under a crop frame that can be
// dragged (by its corners to resize, inside to move) and, when multi-touch is on, pinched.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * A plain View here; the library's CropImageView is a layout around an ImageView that can also
 * rotate, flip and zoom the image.
 */
public class CropImageView extends View {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shade = new Paint();
    private final RectF imageBounds = new RectF();
    private final RectF crop = new RectF();
    private final ScaleGestureDetector scaler;
    private Bitmap bitmap;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private boolean multiTouchEnabled;
    private boolean touching;
    private int corner = -1;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        line.setColor(Color.WHITE);
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        shade.setColor(0x99000000);
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float f = detector.getScaleFactor();
                float cx = crop.centerX(), cy = crop.centerY();
                float hw = crop.width() * f / 2, hh = crop.height() * f / 2;
                crop.set(cx - hw, cy - hh, cx + hw, cy + hh);
                clamp();
                invalidate();
                return true;
            }
        });
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        crop.setEmpty();
        requestLayout();
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public void setMultiTouchEnabled(boolean multiTouchEnabled) {
        this.multiTouchEnabled = multiTouchEnabled;
    }

    /** The part of the bitmap inside the crop frame. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        placeImage();
        float scale = bitmap.getWidth() / imageBounds.width();
        Rect r = new Rect(Math.round((crop.left - imageBounds.left) * scale), Math.round((crop.top - imageBounds.top) * scale),
                Math.round((crop.right - imageBounds.left) * scale), Math.round((crop.bottom - imageBounds.top) * scale));
        r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, r.left, r.top, Math.max(1, r.width()), Math.max(1, r.height()));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        crop.setEmpty();
    }

    /** Fits the image in the view (unscaled before layout); a new frame covers it less a 10% margin. */
    private void placeImage() {
        float scale = getWidth() > 0 && getHeight() > 0
                ? Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight()) : 1f;
        float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
        float left = Math.max(0, (getWidth() - w) / 2), top = Math.max(0, (getHeight() - h) / 2);
        imageBounds.set(left, top, left + w, top + h);
        if (crop.isEmpty()) {
            crop.set(imageBounds);
            crop.inset(w * 0.1f, h * 0.1f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        placeImage();
        canvas.drawBitmap(bitmap, null, imageBounds, null);
        canvas.drawRect(imageBounds.left, imageBounds.top, imageBounds.right, crop.top, shade);
        canvas.drawRect(imageBounds.left, crop.bottom, imageBounds.right, imageBounds.bottom, shade);
        canvas.drawRect(imageBounds.left, crop.top, crop.left, crop.bottom, shade);
        canvas.drawRect(crop.right, crop.top, imageBounds.right, crop.bottom, shade);
        canvas.drawRect(crop, line);
        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && touching)) {
            for (int i = 1; i < 3; i++) {
                float x = crop.left + crop.width() * i / 3, y = crop.top + crop.height() * i / 3;
                canvas.drawLine(x, crop.top, x, crop.bottom, line);
                canvas.drawLine(crop.left, y, crop.right, y, line);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        if (multiTouchEnabled) {
            scaler.onTouchEvent(event);
            if (event.getPointerCount() > 1) {
                return true;
            }
        }
        placeImage();
        float x = event.getX(), y = event.getY();
        // The frame answers only at its corners and inside; the library's frame also resizes from
        // any of its edges.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                corner = nearestCorner(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX, dy = y - lastY;
                if (corner == 0) {
                    crop.left += dx; crop.top += dy;
                } else if (corner == 1) {
                    crop.right += dx; crop.top += dy;
                } else if (corner == 2) {
                    crop.left += dx; crop.bottom += dy;
                } else if (corner == 3) {
                    crop.right += dx; crop.bottom += dy;
                } else if (crop.contains(x, y)) {
                    crop.offset(dx, dy);
                }
                clamp();
                break;
            default:
                touching = false;
                corner = -1;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    private int nearestCorner(float x, float y) {
        float reach = 32 * getResources().getDisplayMetrics().density;
        float[][] corners = {{crop.left, crop.top}, {crop.right, crop.top}, {crop.left, crop.bottom}, {crop.right, crop.bottom}};
        for (int i = 0; i < 4; i++) {
            if (Math.abs(corners[i][0] - x) < reach && Math.abs(corners[i][1] - y) < reach) {
                return i;
            }
        }
        return -1;
    }

    /** Keeps the frame inside the image and at least 40 dp across. */
    private void clamp() {
        float min = Math.min(40 * getResources().getDisplayMetrics().density, Math.min(imageBounds.width(), imageBounds.height()));
        if (crop.width() < min) {
            crop.right = crop.left + min;
        }
        if (crop.height() < min) {
            crop.bottom = crop.top + min;
        }
        if (crop.width() > imageBounds.width()) {
            crop.right = crop.left + imageBounds.width();
        }
        if (crop.height() > imageBounds.height()) {
            crop.bottom = crop.top + imageBounds.height();
        }
        crop.offset(Math.max(0, imageBounds.left - crop.left) + Math.min(0, imageBounds.right - crop.right),
                Math.max(0, imageBounds.top - crop.top) + Math.min(0, imageBounds.bottom - crop.bottom));
    }
}
