/*
 * A text view that scrolls its own content 30 px per press of the D-pad up and down keys, and
 * passes the key on to default handling once the text is at its top or bottom edge.
 */
package com.jaltalor.app.smarttv.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class ScrollTextView extends AppCompatTextView {

    public ScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key-up events and other actions that are not key-down go straight to default handling.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {

            return super.dispatchKeyEvent(event);
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (getScrollY() > 0) {
                    // Clamped at 0, so a scroll position of 20 moves to 0 rather than -10.
                    scrollTo(0, Math.max(0, getScrollY() - 30));
                } else {
                    return super.dispatchKeyEvent(event);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // canScrollVertically(1) reports whether there is content further down to scroll
                // to.
                if (canScrollVertically(1)) {

                    scrollTo(0, getScrollY() + 30);
                } else {
                    return super.dispatchKeyEvent(event);
                }
                break;
            default:
                return super.dispatchKeyEvent(event);
        }
        // Returning true marks the key as consumed, so default handling does not also act on it.
        return true;
    }
}
