/*
 * Turns D-pad left and right presses on a player seek bar, when enabled, into jumps of a fixed
 * step clamped to the bar's range, and reports each jump to the seek listener as a finished drag.
 * An optional FastForwardIntercept can veto presses through shouldIntercept. It is told true on
 * every accepted press and false once presses stop for 300 ms.
 */
package com.jaltalor.app.smarttv.ui.widget.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;

import com.jaltalor.platform.utils.Logger;

public class PlayerSeekBar extends IndicatorSeekBar {

    private static final String TAG = "PlayerSeekBar";

    public PlayerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerSeekBar(Context context) {
        this(context, null);
    }

    private static final int FAST_FORWARD_END_DELAY = 300;

    /**
     * Step in progress units, 15 000 by default; e.g. at progress 5 000 one left press gives 5 000
     * - 15 000 = -10 000, which is clamped to 0.
     */
    private long mFastForwardPeriodProgress = 15 * 1000;
    private boolean mEnableFastForward = false;

    private final Runnable mFastForwardEndRunnable = () -> fastForwardState(false);

    public void setFastForwardPeriod(long progress) {
        this.mFastForwardPeriodProgress = progress;
    }

    public void setEnableFastForward(boolean enabled) {
        this.mEnableFastForward = enabled;
    }

    private FastForwardIntercept mFastForwardIntercept;

    public void setOnFastForwardIntercept(FastForwardIntercept intercept) {
        this.mFastForwardIntercept = intercept;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When disabled, every key, the D-pad included, goes to the superclass unchanged.
        if (!mEnableFastForward) {
            return super.dispatchKeyEvent(event);
        }
        int keyCode = event.getKeyCode();

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    Logger.d(TAG, "onKeyDown: isFastForwardIntercept()", isFastForwardIntercept());
                    if (isFastForwardIntercept()) {
                        return true;
                    }
                    // A press at either end is consumed with no jump and no state callback.
                    if (getProgress() == 0) {
                        return true;
                    }
                    fastForwardState(true);
                    setFastForwardProgress(-mFastForwardPeriodProgress);
                    // Each press cancels the pending end callback and posts a new one, so repeated
                    // or held presses keep the state true until 300 ms after the last one.
                    removeCallbacks(mFastForwardEndRunnable);
                    postDelayed(mFastForwardEndRunnable, FAST_FORWARD_END_DELAY);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (isFastForwardIntercept()) {
                        return true;
                    }
                    if (getProgress() == getMax()) {
                        return true;
                    }
                    fastForwardState(true);
                    setFastForwardProgress(mFastForwardPeriodProgress);
                    removeCallbacks(mFastForwardEndRunnable);
                    postDelayed(mFastForwardEndRunnable, FAST_FORWARD_END_DELAY);
                    return true;
                default:
                    break;
            }
        } else {
            // Up and other non-down events for left and right are consumed, so the base seek bar
            // does not also handle them.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                    || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private boolean isFastForwardIntercept() {
        return mFastForwardIntercept != null && mFastForwardIntercept.shouldIntercept();
    }

    private void fastForwardState(boolean state) {
        if (mFastForwardIntercept != null) {
            mFastForwardIntercept.onFastForwardState(state);
        }
    }

    private void setFastForwardProgress(long progress) {
        Log.d(TAG, "setFastForwardProgress: fastForwardProgress = " + progress);
        float seek = Math.min(Math.max(getProgress() + progress, 0f), getMax());
        Log.d(TAG, "setFastForwardProgress: progress = " + seek);
        setProgress(seek);
        // onStopTrackingTouch tells the listener that the jump is final, as if a drag had ended.
        if (mSeekChangeListener != null) {
            mSeekChangeListener.onStopTrackingTouch(this);
        }
    }

    public interface FastForwardIntercept {
        void onFastForwardState(boolean state);

        boolean shouldIntercept();
    }
}
