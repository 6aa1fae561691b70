/*
 * Cycles through the adapter's items as a vertical ticker. setAdapter stops the flipping, rebuilds
 * every child from the adapter and restarts the flipping. The flipper then swaps the shown child
 * every INTERVAL milliseconds using the two slide animations.
 */
package com.jaltalor.app.smarttv.ui.widget.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * Shows the adapter's items one at a time, each sliding up in turn every three seconds.
 */
public class XMarqueeView extends ViewFlipper {
    private static final int INTERVAL = 3000;
    private static final int DURATION = 500;

    public XMarqueeView(Context context) {
        this(context, null);
    }

    public XMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        // The incoming view starts one own height below and slides up into place, while the
        // outgoing view leaves upward by its height, each over 500 ms.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }

    public void setAdapter(BaseMarqueeAdapter<?> adapter) {
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View view = adapter.onCreateView(this);
            adapter.onBindView(this, view, i);
            addView(view);
        }
        // With zero or one item there is nothing to flip to, so flipping stays stopped.
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    /**
     * @return the index of the item shown now
     */
    public int getNowMarqueeData() {
        return getDisplayedChild();
    }
}
