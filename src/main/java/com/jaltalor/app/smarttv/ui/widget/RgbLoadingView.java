/*
 * Draws three coloured dots on the view's horizontal centre line, as a loading indicator; the dots
 * swap places while growing and shrinking. One repeating one-second animator drives all three
 * dots. On each frame it passes its 0-to-1 progress through a KeyframeInterpolator per colour to
 * get a horizontal offset in units of mMargin, then requests a redraw. onDraw places the dots
 * around the centre saved in onSizeChanged and sizes each dot from its offset. Two flags hold the
 * red and yellow dots at the minimum radius for part of each cycle, and they are reset on each
 * repeat. The animator is built when the view is attached, resumed or made visible, and dropped
 * when it is detached, paused or hidden; isPlaying must be true for any start.
 */
package com.jaltalor.app.smarttv.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：三色 loading 图形
 *
 */
public class RgbLoadingView extends View {
    /**
     * 三原色
     */
    public static final int COLOR_RED = Color.parseColor("#F86442");
    public static final int COLOR_YELLOW = Color.parseColor("#FFD836");
    public static final int COLOR_BLUE = Color.parseColor("#3B68EC");

    /**
     * 绘图工具
     */
    private Paint mPaint;
    /**
     * 属性动画
     */
    private ValueAnimator mValueAnimator;
    /**
     * 配置
     */
    private int mRadiusMin = 9;// 最小半径
    /**
     * These pixel defaults are used as they stand when the view is built without attributes; with
     * attributes, initView replaces them with dp-based values.
     */
    private int mRadiusMax = 15;// 最大半径
    private int mMargin = 30;// 小球之间的间隔
    /**
     * 进行中
     */
    private boolean isPlaying = true;

    /**
     * The starting offsets come from the default margin of 30, because field initialisers run
     * before initView; they stay in place until the first animation frame writes new offsets.
     */
    private int mOffsetYellow = mMargin;
    private int mOffsetBlue = -mOffsetYellow;
    private int mOffsetRed;
    private int mCenterX;
    private int mCenterY;
    /**
     * 红色的处理
     */
    private boolean isRedMargin;
    /**
     * 黄色的处理
     */
    private boolean isYellowMargin;


    public RgbLoadingView(Context context) {
        super(context);
        // Red starts each cycle with its radius following its offset, which matches the reset in
        // onAnimationRepeat.
        isRedMargin = true;
        initView(context, null);
    }

    public RgbLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        isRedMargin = true;
        initView(context, attrs);
    }

    public RgbLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isRedMargin = true;
        initView(context, attrs);
    }

    /**
     * 初始化一些动画配置
     *
     * @param context 上下文
     * @param attrs   属性
     */
    private void initView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RgbLoadingView);
            // styleable indices: 0 margin, 1 playing, 2 max radius, 3 min radius
            isPlaying = typedArray.getBoolean(1, isPlaying);

            mRadiusMin = typedArray.getDimensionPixelOffset(3, CommonUtils.dp2px(3));
            mRadiusMax = typedArray.getDimensionPixelOffset(2, CommonUtils.dp2px(5));
            mMargin = typedArray.getDimensionPixelOffset(0, CommonUtils.dp2px(10));


            typedArray.recycle();
        }

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimator();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimator();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 记录中心点
        mCenterX = w / 2;
        mCenterY = h / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCircle(canvas);
    }

    /**
     * 绘制红，黄，蓝三色
     *
     * @param canvas
     */
    private void drawCircle(Canvas canvas) {
        mPaint.setColor(COLOR_RED);
        canvas.drawCircle(mCenterX + mOffsetRed, mCenterY, getRedRadius(), mPaint);

        mPaint.setColor(COLOR_YELLOW);
        canvas.drawCircle(mCenterX + mOffsetYellow, mCenterY, getYellowRadius(), mPaint);

        mPaint.setColor(COLOR_BLUE);
        // The blue radius shrinks in a straight line from max at the centre to min at either side.
        // With radii 9 and 15 and a margin of 30, an offset of -15 gives 15 - |6 * -15 / 30| = 12.
        // mMargin must be nonzero for this division and for the other radius divisions.
        canvas.drawCircle(mCenterX + mOffsetBlue, mCenterY, mRadiusMax - Math.abs(((mRadiusMax - mRadiusMin) * mOffsetBlue / mMargin)), mPaint);
    }

    /**
     * 获取红色小球的半径
     *
     * @return
     */
    private int getRedRadius() {
        // Within 2 px of +mMargin, red switches to the minimum radius for the rest of the cycle;
        // the tolerance allows for offsets truncated to whole pixels.
        if (Math.abs(mOffsetRed - mMargin) <= 2) {
            isRedMargin = false;
        }

        if (isRedMargin) {
            // The radius shrinks from max at offset 0 to min at +mMargin; with radii 9 and 15 and
            // a margin of 30, offset 15 gives 15 - 6 * 15 / 30 = 12.
            return mRadiusMax - (mRadiusMax - mRadiusMin) * mOffsetRed / mMargin;
        } else {
            return mRadiusMin;
        }
    }

    /**
     * 获取黄色小球的半径
     *
     * @return
     */
    private int getYellowRadius() {
        // Yellow stays at the minimum radius until its offset comes within 2 px of -mMargin; from
        // then until the cycle repeats, its radius follows the offset.
        if (Math.abs(mOffsetYellow + mMargin) <= 2) {
            isYellowMargin = true;
        }

        if (isYellowMargin) {
            // The radius grows from min at -mMargin to max at offset 0, which is where yellow's
            // last keyframe leaves it.
            return mRadiusMax + (mRadiusMax - mRadiusMin) * mOffsetYellow / mMargin;
        } else {
            return mRadiusMin;
        }
    }

    /**
     * 继续播放
     */
    public void resume() {
        isPlaying = true;
        startAnimator();
    }

    /**
     * 暂停播放
     */
    public void pause() {
        // Clearing isPlaying also keeps attach and visibility changes from restarting the animator
        // until resume() is called.
        isPlaying = false;
        cancelAnimator();
    }

    /**
     * 开始动画
     */
    private void startAnimator() {
        // Returns early when paused or when an animator already exists, so overlapping calls from
        // attach, resume and setVisibility never create a second one.
        if (!isPlaying) {
            return;
        }

        if (mValueAnimator != null) {
            return;
        }

        mValueAnimator = ValueAnimator.ofFloat(0, 1.0f);
        mValueAnimator.setDuration(1000);
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mValueAnimator.setRepeatMode(ValueAnimator.RESTART);

        // 关键帧补间：-1 在一边，0 在中间，1 在另一边
        final KeyframeInterpolator redInterpolator = new KeyframeInterpolator(0).addRise(1, 1000).addDecline(-1, 3000);
        final KeyframeInterpolator yellowInterpolator = new KeyframeInterpolator(1).addDecline(-1, 2000).addRise(0, 3000);
        final KeyframeInterpolator blueInterpolator = new KeyframeInterpolator(-1).addRise(1, 3000);

        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float rate = (float) animation.getAnimatedValue();
                // Each offset is the keyframe value times mMargin, truncated to int; a value of
                // 0.5 with a margin of 30 gives 15 px right of the centre.
                mOffsetRed = (int) (redInterpolator.getInterpolation(rate) * mMargin);
                mOffsetYellow = (int) (yellowInterpolator.getInterpolation(rate) * mMargin);
                mOffsetBlue = (int) (blueInterpolator.getInterpolation(rate) * mMargin);

                /**
                 * 重绘
                 */
                invalidate();
            }
        });

        mValueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Restores the radius flags for the next cycle: red follows its offset again and
                // yellow waits at the minimum.
                isYellowMargin = false;
                isRedMargin = true;
            }
        });

        mValueAnimator.start();
    }

    /**
     * 取消动画
     */
    private void cancelAnimator() {
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
            // Setting this to null lets the next startAnimator build a new animator with fresh
            // keyframes.
            mValueAnimator = null;
        }
    }

    /**
     * 切换可见状态的时候，开始或取消动画
     *
     * @param visibility 是否可见
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // INVISIBLE and GONE both stop the animation.
        if (visibility == VISIBLE) {
            startAnimator();
        } else {
            cancelAnimator();
        }
    }

    /**
     * Maps progress from 0 to 1 onto a piecewise straight-line path through keyframes, each
     * holding a value and the time at which it is reached. The constructor's keyframe fixes the
     * starting value at time 0. Keyframes must be added in increasing time order, because the
     * lookup scans forward.
     */
    public static class KeyframeInterpolator implements Interpolator {

        private final List<Keyframe> keyframes = new ArrayList<>();

        public KeyframeInterpolator(float startValue) {
            keyframes.add(new Keyframe(Trend.KEEP, startValue, 0));
        }

        public KeyframeInterpolator addDecline(float endValue, int duration) {
            keyframes.add(new Keyframe(Trend.DECLINE, endValue, duration));
            return this;
        }

        public KeyframeInterpolator addRise(float endValue, int duration) {
            keyframes.add(new Keyframe(Trend.RISE, endValue, duration));
            return this;
        }

        @Override
        public float getInterpolation(float input) {
            // Progress is scaled over the span from the first keyframe to the last; for red that
            // span is 3000, so an input of 0.5 maps to time 1500.
            int totalTime = keyframes.get(keyframes.size() - 1).time - keyframes.get(0).time;
            int currentTime = (int) (totalTime * input);

            // For red at time 1500, the first keyframe with a time of at least 1500 is the DECLINE
            // at 3000, so the result lies between 1 and -1.
            int keyframeIndex = findKeyframeIndex(currentTime);

            Keyframe next = keyframes.get(keyframeIndex);

            switch (next.type) {
                case KEEP:
                    // Reached only when findKeyframeIndex returns 0, which happens for a time past
                    // the last keyframe.
                    return next.value;
                case DECLINE:
                    Keyframe prev = keyframes.get(keyframeIndex - 1);
                    return interpolateDecline(prev, next, currentTime);
                case RISE:
                    prev = keyframes.get(keyframeIndex - 1);
                    return interpolateRise(prev, next, currentTime);
            }
            return input;
        }

        private float interpolateDecline(Keyframe prev, Keyframe next, float currentTime) {

            float duration = next.time - prev.time;
            float elapsedTime = currentTime - prev.time;
            // Trace for red at time 1500: duration 2000, elapsed 500, remain 0.75 and xScale 2, so
            // the result is 0.75 * 2 + (-1) = 0.5.
            float remain = 1 - (elapsedTime / duration);
            float xScale = prev.value - next.value;
            float elapsedValue = remain * xScale;
            return elapsedValue + next.value;
        }

        private float interpolateRise(Keyframe prev, Keyframe next, float currentTime) {
            float duration = next.time - prev.time;
            float elapsedTime = currentTime - prev.time;
            // Moves in a straight line from prev to next; for blue at time 1500 the result is 1500
            // / 3000 * 2 + (-1) = 0.
            float remain = elapsedTime / duration;
            float xScale = next.value - prev.value;
            float elapsedValue = remain * xScale;
            return elapsedValue + prev.value;
        }

        /**
         * 寻找当前 帧的位置
         *
         * @param currentTime 当前时间
         * @return 帧位置
         */
        private int findKeyframeIndex(int currentTime) {
            int count = keyframes.size();
            for (int i = 1; i < count; i++) {
                // Because the test uses <=, a time exactly on a keyframe belongs to the segment
                // that ends there; time 0 therefore returns index 1, and the first segment starts
                // from the starting value.
                if (currentTime <= keyframes.get(i).time) {
                    return i;
                }
            }
            return 0;
        }

        /**
         * 帧类
         */
        static class Keyframe {
            Trend type;
            float value;
            int time;

            /**
             * 每一帧的信息
             *
             * @param trend 变化趋势
             * @param value 进行改变的值
             * @param time  时间
             */
            public Keyframe(Trend trend, float value, int time) {
                type = trend;
                this.value = value;
                this.time = time;
            }
        }

        enum Trend {
            DECLINE,
            RISE,
            KEEP
        }
    }
}
