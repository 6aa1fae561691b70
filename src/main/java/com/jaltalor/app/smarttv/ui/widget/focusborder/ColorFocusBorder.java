/*
 * Draws the focus frame as a rounded-rectangle stroke, with an optional wider stroke in the shadow
 * colour painted underneath it as a glow. Builder holds the settings as public fields. Its build
 * method passes the padding, animation duration and mode to the base class and keeps the rest in
 * two paints. It then attaches the new border to the activity.
 */
package com.jaltalor.app.smarttv.ui.widget.focusborder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A rounded stroke of one colour, with an optional glow of the shadow colour.
 */
public class ColorFocusBorder extends AbsFocusBorder {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float shadowWidth;

    private ColorFocusBorder(Context context, Builder builder) {
        super(context, builder.paddingOffset, builder.animDuration, builder.mode);
        radius = builder.radius;
        shadowWidth = builder.shadowWidth;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(builder.borderWidth);
        borderPaint.setColor(builder.borderColor);
        shadowPaint.setStyle(Paint.Style.STROKE);
        // Both strokes are centred on the same path, so the shadow gets shadowWidth on each side
        // of the border: a 3 px border with a 4 px shadow gives an 11 px stroke that shows 4 px
        // beyond each edge.
        shadowPaint.setStrokeWidth(builder.borderWidth + 2 * builder.shadowWidth);
        shadowPaint.setColor(builder.shadowColor);
    }

    @Override
    protected void drawBorder(Canvas canvas, RectF rect) {
        // The shadow is drawn first so the border stroke covers its middle. It is skipped while
        // shadowWidth is 0, which is the default.
        if (shadowWidth > 0) {
            canvas.drawRoundRect(rect, radius, radius, shadowPaint);
        }
        canvas.drawRoundRect(rect, radius, radius, borderPaint);
    }

    public static class Builder {
        public float radius;
        public int shadowColor;
        public float shadowWidth;
        /**
         * Three dp in pixels, taken from the system display metrics rather than from the
         * activity's.
         */
        public float borderWidth = 3 * android.content.res.Resources.getSystem().getDisplayMetrics().density;
        public int borderColor = Color.WHITE;
        public RectF paddingOffset = new RectF();
        public long animDuration = 200L;
        public boolean shimmerAnim;
        public Mode mode = Mode.TOGETHER;

        public FocusBorder build(Activity activity) {
            return new ColorFocusBorder(activity, this).attach(activity);
        }
    }
}
