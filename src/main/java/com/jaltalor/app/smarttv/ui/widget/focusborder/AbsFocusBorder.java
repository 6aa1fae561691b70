/*
 * A border drawn in an invisible, non-focusable view that covers the activity's content. attach
 * adds it to the content frame. onFocus then scales the focused view, resets the one it left, and
 * works out the border rectangle in this view's own coordinates before redrawing. Subclasses only
 * draw that rectangle. clearFocusBorder, or onFocus with null, resets the scale and hides the
 * border.
 */
package com.jaltalor.app.smarttv.ui.widget.focusborder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

/**
 * The border as a view laid over the whole screen. It follows the focused view's bounds, grown by
 * the scale, and draws itself with drawBorder.
 */
public abstract class AbsFocusBorder extends View implements FocusBorder {

    public enum Mode {
        /** The view is scaled and the border drawn around it. */
        TOGETHER,
        /** Nothing is scaled. */
        NOLL
    }

    protected final RectF borderRect = new RectF();
    /**
     * Extra space added on each side of the scaled view's bounds, in pixels.
     */
    protected final RectF paddingOffset;
    protected final long animDuration;
    protected final Mode mode;
    /**
     * The one view currently scaled. It is reset to 1 before focus moves to another view.
     */
    private View focusedView;
    /**
     * Reused for both location lookups in onFocus: first the focused view's position, then this
     * view's.
     */
    private final int[] location = new int[2];

    protected AbsFocusBorder(Context context, RectF paddingOffset, long animDuration, Mode mode) {
        super(context);
        this.paddingOffset = paddingOffset;
        this.animDuration = animDuration;
        this.mode = mode;
        setFocusable(false);
        setClickable(false);
        setVisibility(INVISIBLE);
    }

    /**
     * Lays the border over the activity's content.
     */
    public FocusBorder attach(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Adds the border only once, and only when the content frame exists. Either way it returns
        // itself.
        if (getParent() == null && content != null) {
            content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return this;
    }

    @Override
    public void onFocus(View view, FocusScale scale) {
        if (focusedView != null && focusedView != view) {
            scaleView(focusedView, 1f, 1f);
        }
        focusedView = view;
        if (view == null) {
            clearFocusBorder();
            return;
        }
        // In NOLL mode the scale is forced to 1, so the border fits the view's unscaled bounds.
        float sx = mode == Mode.NOLL ? 1f : scale.scaleX;
        float sy = mode == Mode.NOLL ? 1f : scale.scaleY;
        scaleView(view, sx, sy);
        view.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        getLocationInWindow(location);
        float w = view.getWidth() * sx;
        float h = view.getHeight() * sy;
        // Moves the origin to this view's coordinates and back by half the growth, because the
        // view scales about its centre. For example, a view at (100, 200) of size 200×100 at scale
        // 1.1, with this view at (0, 0), gives w 220, h 110, x 90 and y 195, before paddingOffset
        // is applied.
        float x = left - location[0] - (w - view.getWidth()) / 2;
        float y = top - location[1] - (h - view.getHeight()) / 2;
        borderRect.set(x - paddingOffset.left, y - paddingOffset.top,
                x + w + paddingOffset.right, y + h + paddingOffset.bottom);
        setVisibility(VISIBLE);
        // Brought to the front each time, so it stays above any children added to the content
        // after attach.
        bringToFront();
        invalidate();
    }

    @Override
    public void clearFocusBorder() {
        if (focusedView != null) {
            scaleView(focusedView, 1f, 1f);
            focusedView = null;
        }
        setVisibility(INVISIBLE);
    }

    private void scaleView(View view, float sx, float sy) {
        view.animate().scaleX(sx).scaleY(sy).setDuration(animDuration).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn while no view holds focus, even if the view is still visible.
        if (focusedView != null) {
            drawBorder(canvas, borderRect);
        }
    }

    protected abstract void drawBorder(Canvas canvas, RectF rect);
}
