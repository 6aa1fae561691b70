/*
 * Draws a row of rounded vertical bars that rise and fall like an audio level meter. Styled
 * attributes set the bar count, colour, corner radius, spacing, cycle duration and delay mode. The
 * constructor reads them and then builds one endlessly repeating animator per bar. Each animator
 * writes its bar's height fraction into a shared array and requests a redraw. onDraw turns those
 * fractions into bar heights, using the sizes stored in onMeasure. start() and stop() run or pause
 * the animators and record a status, and that status decides whether the animators restart when
 * the view is attached to a window again.
 */
package com.jaltalor.app.smarttv.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.utils.CommonUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class MusicBeatingView extends View{
    /**
     * Values for status; only START makes isBeating true and lets onAttachedToWindow restart the
     * animators.
     */
    private static final int START = 1;
    private static final int STOP = 2;

    /**
     * Values of waveMode, set from the styled attribute; they pick the order of start delays in
     * getDelays.
     */
    private static final int ORDERLY = 1;
    private static final int DISORDERLY = 2;
    private int status = STOP;

    private Paint wavePaint;
    private RectF[] waveRect;

    /**
     * Current height fraction of each bar, written by that bar's animator and read in drawWave;
     * 1.0 means the full view height.
     */
    private float[] waveScales;
    private int viewH;
    private int waveW;
    private int waveCount;
    private int waveRound;
    private int waveColor;
    private int onceAnimDuration;
    private int waveSpace;
    private int waveMode;
    private List<Animator> animatorList;

    public MusicBeatingView(Context context) {
        this(context, null);
    }

    public MusicBeatingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public MusicBeatingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.MusicBeatingView);
        // styleable indices: 0 duration, 1 round, 2 color, 3 count, 4 mode, 5 space
        waveCount = array.getInt(3,4);
        waveRound = array.getDimensionPixelSize(1, CommonUtils.dp2px(6));
        waveColor = array.getColor(2, Color.parseColor("#FF0000"));
        onceAnimDuration = array.getInt(0, 1000);
        waveSpace = array.getDimensionPixelSize(5, CommonUtils.dp2px(3));
        waveMode = array.getInt(4, 2);
        array.recycle();
        init();
    }

    private void init() {
        wavePaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePaint.setColor(waveColor);
        wavePaint.setStyle(Paint.Style.FILL);
        initWaveRect();
    }

    void initWaveRect() {
        waveRect =new RectF[waveCount];
        waveScales =new float[waveCount];
        Random random=new Random();
        for (int i = 0; i < waveCount; i++) {
            waveRect[i] =new RectF();
            // Random starting fraction of 0.6, 0.7 or 0.8 (nextInt(3) gives 0 to 2), so the bars
            // differ before their animators begin.
            waveScales[i]=(random.nextInt(3)+6)/10f;
        }
        // Must run after waveScales is created, because that array's length sets how many
        // animators are built.
        createAnim();
    }

    private long[] getDelays()
    {
        switch (waveMode)
        {
            case ORDERLY:
                return new long[]{100, 200, 300, 400};
            case DISORDERLY:
                return new long[]{100, 400, 200, 300};
        }
        // Any mode other than ORDERLY, including unknown values, gets the staggered order.
        return new long[]{100, 400, 200, 300};
    }

    private void createAnim() {
        animatorList =new LinkedList<Animator>();
        long[] delays = getDelays();
        for (int i = 0; i < waveScales.length; i++) {
            final int waveIndex=i;
            // Each cycle shrinks the bar from full height to a fifth of it and back.
            ValueAnimator animator = ValueAnimator.ofFloat(1.0f, .2f, 1.0f);
            animator.setDuration(onceAnimDuration);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            // The modulo reuses the four delays when there are more than four bars; with six bars,
            // bar 4 gets delays[0].
            animator.setStartDelay(delays[i % delays.length]);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    waveScales[waveIndex] =value;
                    postInvalidate();
                }
            });
            animatorList.add(animator);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWave(canvas);
    }

    void drawWave(Canvas canvas) {
        int lineXDis =waveW+waveSpace;
        for (int i = 0; i < waveRect.length; i++) {
            // The rect sits above the origin, from -viewH to 0. After the canvas is moved to the
            // bottom edge and y is scaled, the bar keeps its base on the bottom and grows upward.
            // With viewH 100 and a scale of 0.5 it covers y 50 to 100.
            waveRect[i].set(lineXDis*i,-viewH,lineXDis*i+waveW,0);
            canvas.save();
            canvas.translate(0,viewH);
            canvas.scale(1.0f,waveScales[i]);
            canvas.drawRoundRect(waveRect[i],waveRound,waveRound,wavePaint);
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        viewH =MeasureSpec.getSize(heightMeasureSpec);
        // The bars share the width left after the gaps: width 100, four bars and spacing 6 give
        // (100 - 18) / 4 = 20 by integer division. waveCount must not be zero.
        waveW =(w-(waveCount-1)*waveSpace)/waveCount;
    }

    public boolean isBeating()
    {
        return status==START;
    }

    public void start() {
        setAnimatorStatus(START);
    }

    public void stop() {
        setAnimatorStatus(STOP);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only restarts the animators if start() was the last successful call before detaching,
        // since onDetachedFromWindow cancels them all.
        if (status == START && animatorList != null) {
            for (Animator animator : animatorList) {
                animator.start();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animatorList != null) {
            for (Animator animator : animatorList) {
                animator.cancel();
            }
        }
        super.onDetachedFromWindow();
    }

    private void setAnimatorStatus(int status) {
        // With no animators the call returns without changing status, so isBeating keeps its
        // previous answer.
        if (animatorList == null || animatorList.isEmpty()) {
            return;
        }
        for (Animator animator : animatorList) {
            if (status == START) {
                animator.start();
            } else if (status == STOP) {
                // Pausing rather than cancelling leaves each bar's current fraction in waveScales,
                // so the bars stay frozen at their last heights.
                animator.pause();
            }
        }
        this.status = status;
    }
}
