/*
 * Draws an image clipped to a rounded rectangle, with optional extras layered around it. The
 * rounded path comes from the view size, padding, border width and radius, and is rebuilt in
 * onSizeChanged and setRadius. onDraw paints, in order: an optional ring, the bitmap masked to
 * that path in an offscreen layer, a half-transparent black fill, a subclass hook and the border
 * stroke. Content that is not a BitmapDrawable skips all of this and is drawn by the superclass as
 * is.
 */
package com.jaltalor.app.smarttv.ui.widget.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.jaltalor.app.smarttv.R;

/**
 * 圆角矩形图片
 *
 */
@SuppressLint("AppCompatCustomView")
public class RoundCornerImageView extends RateImageView {
    /**
     * SRC_IN keeps the bitmap's pixels only where the layer already holds the white rounded path,
     * which is what cuts off the image corners.
     */
    private static final PorterDuffXfermode DUFF_MODE = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    private int mBorderColor = 0x00000000;

    private RectF mRect = new RectF();

    /**
     * Also the inset of the path from each padded edge, so the border stroke stays inside the
     * view; the two paints copy it only once, in setup.
     */
    protected float mBorderWidth = 1f;
    protected float mRadius = 0f;

    private Bitmap lockBitmap;
    private Path mBorderPath;
    private Paint mBorderPaint;
    private Paint mBgPaint;
    protected boolean mBlackLayerEnable;
    private boolean mImgLockEnable;
    private boolean mBorderDrawEnable;
    private int selectedColor;
    private int unselectedColor;
    /**
     * Cached from onSizeChanged and zero before the first layout, so a path built earlier, for
     * example by setRadius, uses a zero size and is replaced once the real size arrives.
     */
    private int mWidth;
    private int mHeight;

    public RoundCornerImageView(Context context) {
        super(context);

        setup(null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setup(attrs);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setup(attrs);
    }

    private void setup(AttributeSet attrs) {
        if (attrs != null) {
            // Attributes are read by index into the styleable array; the field initializers supply
            // the defaults, and the unselected ring color falls back to a fixed color.
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
            mBorderColor = ta.getColor(1, mBorderColor);
            mBorderWidth = ta.getDimension(5, mBorderWidth);
            mRadius = ta.getDimension(3, mRadius);
            mBorderDrawEnable = ta.getBoolean(2, false);
            mBlackLayerEnable = ta.getBoolean(0, false);
            unselectedColor = ta.getColor(4, Color.parseColor("#FED800"));
            ta.recycle();
        }

        selectedColor = Color.WHITE;

        mBorderPath = new Path();

        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStrokeCap(Paint.Cap.ROUND);
        mBorderPaint.setStrokeWidth(mBorderWidth);

        mBgPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setStrokeWidth(mBorderWidth);
        mBgPaint.setColor(Color.WHITE);
        mBgPaint.setStyle(Paint.Style.STROKE);

        // These scale types can leave the bitmap smaller than the view, so they are switched to
        // FIT_XY and the image fills the rounded mask.
        if (getScaleType() == ScaleType.FIT_CENTER
                || getScaleType() == ScaleType.CENTER
                || getScaleType() == ScaleType.CENTER_INSIDE) {
            setScaleType(ScaleType.FIT_XY);
        }

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void setRadius(float radius) {
        this.mRadius = radius;
        resetBorderPath(mBorderPath);
        invalidate();
    }


    public void setSelectedColor(int selectColor) {
        this.selectedColor = selectColor;
        invalidate();
    }

    private void drawBorder(Canvas canvas) {
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(mBorderColor);

        canvas.drawPath(mBorderPath, mBorderPaint);
    }

    private void resetBorderPath(Path path) {
        path.reset();

        int width = mWidth;
        int height = mHeight;

        // The radius is capped at half the shorter side for the path only; e.g.
        // a 200x100 view with radius 80 is drawn with 50.
        float radius = Math.min(mRadius, Math.min(width, height) * 0.5f);

        // The path is inset by padding plus border width on every side, and is rebuilt when
        // the size or the radius changes.
        mRect = new RectF(getPaddingLeft() + mBorderWidth, getPaddingTop() + mBorderWidth,
                width - mBorderWidth - getPaddingRight(), height - mBorderWidth - getPaddingBottom());
        path.addRoundRect(mRect, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        this.mWidth=w;
        this.mHeight=h;

        resetBorderPath(mBorderPath);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();

        if (!(drawable instanceof BitmapDrawable)) {
            super.onDraw(canvas);
            return;
        }
        drawBg(canvas);
        // The offscreen layer bounded by mRect lets SRC_IN combine only with the mask drawn into
        // it, not with the ring already on the canvas.
        int count = canvas.saveLayer(mRect, null, Canvas.ALL_SAVE_FLAG);

        Paint paint = ((BitmapDrawable) drawable).getPaint();

        int alpha = paint.getAlpha();
        // setColor also makes the paint opaque, so the mask is drawn fully opaque; the drawable's
        // own alpha is saved first and restored before the bitmap is drawn.
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);

        canvas.drawPath(mBorderPath, paint);
        paint.setAlpha(alpha);

        paint.setXfermode(DUFF_MODE);
        super.onDraw(canvas);
        // Clearing the mode keeps later draws with this drawable's paint from being masked.
        paint.setXfermode(null);

        canvas.restoreToCount(count);

        drawBlackLayer(canvas);
        drawImgLock(canvas);
        drawBorder(canvas);
    }

    private void drawBg(Canvas canvas){
        if (mBorderDrawEnable){
            mBgPaint.setColor(Color.WHITE);
            mBgPaint.setStyle(Paint.Style.STROKE);
            mBgPaint.setAlpha(0);
            // When selected, the ring uses selectedColor (white unless setSelectedColor changed
            // it) with a shadow in the unselected color; otherwise it uses the unselected color
            // with no shadow.
            if (isSelected()){
                mBgPaint.setColor(selectedColor);
                mBgPaint.setShadowLayer(4f,0f,2f,unselectedColor);
            }else{
                mBgPaint.setColor(unselectedColor);
                mBgPaint.clearShadowLayer();
            }
            // A circle centred in the view, sized from the height and not from mRadius; e.g. a
            // view 100 high with the default width 1 gives radius 50 - 1 = 49.
            canvas.drawCircle(mWidth/2f,mHeight/2f,mHeight/2f-mBorderWidth,mBgPaint);
        }

    }

    private void drawBlackLayer(Canvas canvas) {
        if (mBlackLayerEnable) {
            mBgPaint.setColor(Color.BLACK);
            // 127 of 255 darkens the image to about half brightness inside the rounded path.
            mBgPaint.setAlpha(127);
            mBgPaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(mBorderPath, mBgPaint);
        }
    }

    /**
     * Hook for subclasses, called after the black layer and before the border, outside the
     * clipping layer.
     */
    protected void drawImgLock(Canvas canvas) {
        // Draws nothing by default.
    }

    public void setBorderDrawEnable(boolean mBorderDrawEnable) {
        this.mBorderDrawEnable = mBorderDrawEnable;
        invalidate();
    }

    /**
     * Sets the black layer flag together with the lock flag, replacing any value read from the
     * layout attribute.
     */
    public void lock() {
        mBlackLayerEnable = true;
        mImgLockEnable = true;
        invalidate();
    }

    public void unlock() {
        mBlackLayerEnable = false;
        mImgLockEnable = false;
        invalidate();
    }
}
