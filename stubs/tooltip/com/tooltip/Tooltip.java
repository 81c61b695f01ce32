// Stands in for ViHtarb's Tooltip: a rounded text bubble shown in a PopupWindow beside its anchor view.
package com.tooltip;

import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Builds a bubble from a TextView with a grey rounded GradientDrawable. show measures the text and
 * places an outside-touchable PopupWindow by screen coordinates. By default the bubble is centred
 * below the anchor; it can instead be centred on the left, right or top, with START and END
 * resolved by the anchor's layout direction. dismiss closes that popup.
 */
public final class Tooltip {

    private final PopupWindow popup;

    private Tooltip(PopupWindow popup) {
        this.popup = popup;
    }

    public void dismiss() {
        popup.dismiss();
    }

    public static final class Builder {

        private final View anchor;
        private final TextView text;
        private final GradientDrawable background = new GradientDrawable();
        private int gravity = Gravity.BOTTOM;

        public Builder(View anchor) {
            this.anchor = anchor;
            text = new TextView(anchor.getContext());
            int pad = Math.round(8 * anchor.getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad / 2, pad, pad / 2);
            background.setColor(0xFF616161);
            text.setBackground(background);
            text.setTextColor(0xFFFFFFFF);
        }

        public Builder setText(String text) {
            this.text.setText(text);
            return this;
        }

        public Builder setTextSize(int dimenRes) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, anchor.getResources().getDimension(dimenRes));
            return this;
        }

        public Builder setTextColor(int color) {
            text.setTextColor(color);
            return this;
        }

        public Builder setBackgroundColor(int color) {
            background.setColor(color);
            return this;
        }

        public Builder setCornerRadius(int dimenRes) {
            background.setCornerRadius(anchor.getResources().getDimension(dimenRes));
            return this;
        }

        /** Gravity.START/LEFT, END/RIGHT, TOP or BOTTOM: which side of the anchor the bubble sits on. */
        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Tooltip show() {
            PopupWindow popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setOutsideTouchable(true);
            text.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int w = text.getMeasuredWidth(), h = text.getMeasuredHeight();
            int[] at = new int[2];
            anchor.getLocationOnScreen(at);
            int side = Gravity.getAbsoluteGravity(gravity, anchor.getLayoutDirection());
            int x = at[0] + (anchor.getWidth() - w) / 2, y = at[1] + anchor.getHeight();
            if (side == Gravity.LEFT) {
                x = at[0] - w;
                y = at[1] + (anchor.getHeight() - h) / 2;
            } else if (side == Gravity.RIGHT) {
                x = at[0] + anchor.getWidth();
                y = at[1] + (anchor.getHeight() - h) / 2;
            } else if (side == Gravity.TOP) {
                y = at[1] - h;
            }
            popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
            return new Tooltip(popup);
        }
    }
}
