/*
 * Draws its own bar and turns touches into progress. setProgress and setMax keep the float
 * progress within [0, max]. Drawing and touch handling map that value linearly onto the track
 * between the thumb-radius insets. The touch handlers set progress before notifying the listener,
 * so the callbacks read the new value.
 */
package com.jaltalor.app.smarttv.ui.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal seek bar: a track, the played part and a thumb that grows while the bar is
 * selected. Progress runs from 0 to max. Only the user's moves reach the listener; setProgress
 * does not.
 */
public class IndicatorSeekBar extends View {
    protected SeekChangeListener mSeekChangeListener;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float max = 100;
    private float progress;
    private boolean selectedState;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.parseColor("#4DF2F2F2"));
        progressPaint.setColor(Color.parseColor("#F43D33"));
        thumbPaint.setColor(Color.parseColor("#F2F2F2"));
        setFocusable(true);
    }

    public void setOnSeekChangeListener(SeekChangeListener listener) {
        mSeekChangeListener = listener;
    }

    public void setMax(float max) {
        // A negative max becomes 0, and progress is pulled down so it never exceeds the new max.
        this.max = Math.max(max, 0);
        progress = Math.min(progress, this.max);
        invalidate();
    }

    public float getMax() {
        return max;
    }

    public void setProgress(float progress) {
        // With max 100, a value of 150 becomes 100 and -5 becomes 0.
        this.progress = Math.min(Math.max(progress, 0), max);
        invalidate();
    }

    public int getProgress() {
        // Rounds half up, so 49.5 reads as 50.
        return Math.round(progress);
    }

    public float getProgressFloat() {
        return progress;
    }

    /**
     * Selected shows the larger thumb, as when the bar has focus.
     */
    public void setSelectedState(boolean selected) {
        selectedState = selected;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 16 dp plus vertical padding, which an exact spec, or a smaller at-most spec,
        // overrides through resolveSize. The width takes what the parent offers.
        int height = resolveSize((int) (16 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    private float thumbRadius() {
        // The track is inset by this radius at both ends so the thumb stays inside the view.
        // Because the radius depends on the selected state, the track ends shift when selection
        // toggles.
        return (selectedState ? 7 : 4) * density;
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius();
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float half = (selectedState ? 2 : 1) * density;
        float left = trackLeft();
        float right = trackRight();
        // x is linear in progress: with left 10, right 210, progress 25 and max 100, x = 10 +
        // 200·25/100 = 60. When max is 0 the thumb sits at the left end and nothing is divided by
        // zero.
        float x = max <= 0 ? left : left + (right - left) * progress / max;
        canvas.drawRect(left, cy - half, right, cy + half, trackPaint);
        canvas.drawRect(left, cy - half, x, cy + half, progressPaint);
        canvas.drawCircle(x, cy, thumbRadius(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float width = trackRight() - trackLeft();
        // Inverts the drawing formula to turn the touch into progress. A touch beyond the track
        // gives an out-of-range value that setProgress clamps, and a zero or negative track width
        // yields 0.
        float touched = width <= 0 ? 0 : (event.getX() - trackLeft()) / width * max;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps scrolling parents from taking the gesture over while the thumb is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                setProgress(touched);
                if (mSeekChangeListener != null) {
                    mSeekChangeListener.onStartTrackingTouch(this);
                    mSeekChangeListener.onStartTrackingTouch(new SeekParams(this, true));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(touched);
                if (mSeekChangeListener != null) {
                    mSeekChangeListener.onSeeking(new SeekParams(this, true));
                    mSeekChangeListener.onProgressChanged(this);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setProgress(touched);
                if (mSeekChangeListener != null) {
                    mSeekChangeListener.onProgressChanged(this);
                    mSeekChangeListener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
