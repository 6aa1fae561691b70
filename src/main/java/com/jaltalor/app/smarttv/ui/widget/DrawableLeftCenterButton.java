/*
 * A DrawableTextView that, when it has a left drawable, shifts its whole drawing right so the
 * drawable, its padding and the text sit centred as one block inside the padded width. Without a
 * left drawable it draws unchanged.
 */
package com.jaltalor.app.smarttv.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * Button whose left drawable and text are centred together as one block.
 */
public class DrawableLeftCenterButton extends DrawableTextView {

    public DrawableLeftCenterButton(Context context) {
        super(context);
    }

    public DrawableLeftCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            // Measures the full text on one line, so the centring assumes single-line text.
            float textWidth = getPaint().measureText(getText().toString());
            float contentWidth = textWidth + getCompoundDrawablePadding() + left.getBounds().width();
            canvas.save();
            // Shifts by half the space left over. For example, a width of 300 with 20 padding on
            // each side, text 100 wide, padding 10 and drawable 40 gives content 150 and a shift
            // of (300 − 40 − 150) / 2 = 55.
            canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2, 0);
            super.onDraw(canvas);
            // Restoring the canvas limits the translation to this draw pass.
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
