/*
 * Image view that, when the rate flag is set, measures itself to a fixed width-to-height ratio
 * (16:9 by default) or to a square. In horizontal mode the height follows from the offered width.
 * In vertical mode the width follows from the offered height, capped by any max height. With the
 * flag off, measuring is left entirely to the parent class.
 */
package com.jaltalor.app.smarttv.ui.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.jaltalor.app.smarttv.R;

public class RateImageView extends AspectRatioImageView {
    private boolean isRate;
    private boolean isSquare;
    private boolean isVertical;
    private int mRateHeight;
    private int mRateWidth;

    public RateImageView(Context context) {
        super(context);
        this.isSquare = false;
        this.isVertical = false;
        this.isRate = false;
        this.mRateWidth = 16;
        this.mRateHeight = 9;
    }

    public RateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.isSquare = false;
        this.isVertical = false;
        this.isRate = false;
        this.mRateWidth = 16;
        this.mRateHeight = 9;
        initParams(attrs);
    }

    public RateImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.isSquare = false;
        this.isVertical = false;
        this.isRate = false;
        this.mRateWidth = 16;
        this.mRateHeight = 9;
        initParams(attrs);
    }

    private void initParams(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RateImageView);
            // Attributes are read by styleable index and fall back to the values set in the
            // constructor.
            this.mRateWidth = typedArray.getInt(4, this.mRateWidth);
            this.mRateHeight = typedArray.getInt(0, this.mRateHeight);
            this.isSquare = typedArray.getBoolean(2, this.isSquare);
            this.isRate = typedArray.getBoolean(1, this.isRate);
            this.isVertical = typedArray.getBoolean(3, this.isVertical);
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!this.isRate) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (this.isVertical) {
            int realHeight = MeasureSpec.getSize(heightMeasureSpec);
            if (getMaxHeight() > 0) {
                realHeight = Math.min(getMaxHeight(), MeasureSpec.getSize(heightMeasureSpec));
            }
            // The mode 1073741824 is 1 << 30, the value of MeasureSpec.EXACTLY, so the height is
            // fixed to realHeight.
            int newHeightSpec = MeasureSpec.makeMeasureSpec(realHeight, 1073741824);
            if (this.isSquare) {
                super.onMeasure(newHeightSpec, newHeightSpec);
                setMeasuredDimension(newHeightSpec, newHeightSpec);
                return;
            }
            // Width = mRateWidth * height / mRateHeight, using integer division: a 360 px height
            // at 16:9 gives 640 px. mRateHeight must be nonzero here.
            int newWidthSpec = MeasureSpec.makeMeasureSpec((this.mRateWidth * realHeight) / this.mRateHeight, 1073741824);
            super.onMeasure(newWidthSpec, newHeightSpec);
            setMeasuredDimension(newWidthSpec, newHeightSpec);
        } else {
            int realWidth = MeasureSpec.getSize(widthMeasureSpec);
            int newWidthSpec = MeasureSpec.makeMeasureSpec(realWidth, 1073741824);
            if (this.isSquare) {
                setMeasuredDimension(newWidthSpec, newWidthSpec);
            } else {
                // Height = mRateHeight * width / mRateWidth, truncated: a 1280 px width at 16:9
                // gives 720 px. This branch never calls the parent's onMeasure and needs
                // mRateWidth to be nonzero.
                setMeasuredDimension(newWidthSpec, MeasureSpec.makeMeasureSpec((this.mRateHeight * realWidth) / this.mRateWidth, 1073741824));
            }
        }
    }

    /**
     * Neither setter requests a layout, so new values take effect only at the next measure pass.
     */
    public void setSquare(boolean square) {
        this.isSquare = square;
    }

    public void setRate(int rateWidth, int rateHeight) {
        this.mRateWidth = rateWidth;
        this.mRateHeight = rateHeight;
    }
}
