/*
 * A TextView holding a single compound drawable at an explicit size. setDrawable sets the bounds
 * and places the drawable on one side, and setDrawableLeft uses it with the drawable's intrinsic
 * size.
 */
package com.jaltalor.app.smarttv.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView with one compound drawable of a given size.
 */
public class DrawableTextView extends AppCompatTextView {

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Puts the drawable on the left at its own size.
     */
    public void setDrawableLeft(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        // Uses the intrinsic size, so a drawable with no intrinsic size (−1) gets empty bounds and
        // is not drawn.
        setDrawable(Gravity.LEFT, drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    /**
     * @param gravity 0 or Gravity.LEFT: left, Gravity.TOP, Gravity.RIGHT, Gravity.BOTTOM
     */
    public void setDrawable(int gravity, Drawable drawable, int width, int height) {
        if (drawable != null) {
            // setCompoundDrawables uses the bounds as given, so they are set here first. A null
            // drawable skips this step and clears every side.
            drawable.setBounds(0, 0, width, height);
        }
        // Each branch passes null for the other three sides, so any drawable set earlier on
        // another side is removed.
        switch (gravity) {
            case Gravity.TOP:
                setCompoundDrawables(null, drawable, null, null);
                break;
            case Gravity.RIGHT:
                setCompoundDrawables(null, null, drawable, null);
                break;
            case Gravity.BOTTOM:
                setCompoundDrawables(null, null, null, drawable);
                break;
            // Any gravity not listed above, including 0, Gravity.LEFT and Gravity.START, puts the
            // drawable on the left.
            default:
                setCompoundDrawables(drawable, null, null, null);
                break;
        }
    }
}
