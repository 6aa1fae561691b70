/*
 * Rounded image view that overlays a corner tag chosen by setTagType and, when marked out of
 * stock, a sold-out picture stretched to the view's width. Each view decodes its tag bitmap once,
 * scales it to scaleRatio of the view width and cuts it to the view's top-left corner radius.
 * Views share these bitmaps through a static map of weak references keyed by ratio, width and
 * resource. onDraw lets the parent draw the image first, then paints the tag and overlay on top;
 * setTagType and setOutOfStock only store the value and invalidate.
 */
package com.jaltalor.app.smarttv.ui.widget.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.jaltalor.app.smarttv.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class AlbumTagImageView extends RoundCornerImageView {
    public static final int ALBUM_TYPE_FREE = 3;
    public static final int ALBUM_TYPE_PAID = 2;
    public static final int ALBUM_TYPE_VIP = 1;
    /**
     * Weak values let a shared tag bitmap be collected once no view field holds it. The key stays
     * in the map, and getBitmapFromCache then rebuilds the bitmap and replaces the entry.
     */
    private static final Map<CacheKey, WeakReference<Bitmap>> mParams2BitmapMap = new HashMap<>();
    private boolean isOutOfStock;
    /**
     * The per-view bitmap fields are filled on first use and never reset, so later size changes do
     * not rebuild them.
     */
    private Bitmap mBoutiqueBitmap;
    private Bitmap mLimitFreeBitmap;
    private Bitmap mOutOfStockBitmap;
    private Paint mPaint;
    private int mTagType;
    private Bitmap mVipBitmap;

    private float scaleRatio;

    public AlbumTagImageView(Context context) {
        this(context, null);
    }

    public AlbumTagImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AlbumTagImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.scaleRatio = 0.3f;
        this.mTagType = 0;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AlbumTagImageView);
            // Reads the attribute at styleable index 0 and keeps 0.3 when it is absent, so tags
            // default to 30% of the view width.
            this.scaleRatio = typedArray.getFloat(0, 0.3f);
            typedArray.recycle();
        }
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.mPaint = new Paint(1);
    }

    private Bitmap getVipBitmap() {
        if (this.mVipBitmap == null) {
            this.mVipBitmap = getBitmapFromCache(getContext(), this.scaleRatio, R.drawable.icon_album_tag_vip);
        }
        return this.mVipBitmap;
    }

    private Bitmap getBoutiqueBitmap() {
        if (this.mBoutiqueBitmap == null) {
            this.mBoutiqueBitmap = getBitmapFromCache(getContext(), this.scaleRatio, R.drawable.icon_album_tag_paid);
        }
        return this.mBoutiqueBitmap;
    }

    private Bitmap getLimitFreeBitmap() {
        if (this.mLimitFreeBitmap == null) {
            this.mLimitFreeBitmap = getBitmapFromCache(getContext(), this.scaleRatio, R.drawable.icon_album_tag_paid);
        }
        return this.mLimitFreeBitmap;
    }

    private Bitmap getOutOfStockBitmap() {
        if (this.mOutOfStockBitmap == null) {
            // A mutable ARGB_8888 copy is scaled by measuredWidth / bitmapWidth so it spans the
            // view: a 150 px image in a 300 px view gets zoom 2. If scaleBitmap returns null, the
            // field stays null and the next draw tries again. With a zero measured width, the
            // unscaled image is kept.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_album_sold_out).copy(Bitmap.Config.ARGB_8888, true);
            this.mOutOfStockBitmap = scaleBitmap(bitmap, (((float) getMeasuredWidth()) * 1.0f) / ((float) bitmap.getWidth()));
        }
        return this.mOutOfStockBitmap;
    }

    public void setTagType(int tagType) {
        this.mTagType = tagType;
        invalidate();
    }

    public void setOutOfStock(boolean isOutOfStock) {
        this.isOutOfStock = isOutOfStock;
        invalidate();
    }

    private Bitmap getBitmapFromCache(Context context, float scaleRatio, int id) {
        // The key includes the current width, so views of different widths get separately sized
        // bitmaps; a hit also needs the weak reference to be still alive.
        WeakReference<Bitmap> cache = mParams2BitmapMap.get(new CacheKey(scaleRatio, (float) getWidth(), id));
        if (!(cache == null || cache.get() == null)) {
            return cache.get();
        }
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), id);
        // The target width is scaleRatio of the view width: a 300 px view at 0.3 gives 90 px, so a
        // 60 px drawable is scaled by 1.5 in both directions, keeping its aspect. A ratio of
        // exactly 1 skips scaling and keeps the drawable's own size.
        if (scaleRatio != 1.0f) {
            int width = (int) (((float) getWidth()) * scaleRatio);
            float scale = ((float) width) * 1.0f;
            float scaleH = (scale * 1.0f) / ((float) bmp.getWidth());
            if (scaleH != 1.0f) {
                Matrix matrix = new Matrix();
                matrix.setScale(scaleH, scaleH);
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            }
        }
        // The tag is redrawn onto a cleared, transparent bitmap of the same size so that its
        // corner can be rounded.
        Bitmap targetBmp = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
        Canvas targetCanvas = new Canvas(targetBmp);
        targetCanvas.drawARGB(0, 0, 0, 0);
        Paint paint = new Paint(1);
        Rect rect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
        RectF rectF = new RectF(rect);
        Path path = new Path();
        float left = this.mRadius;
        // Only the first radius pair, the top-left corner, is rounded with mRadius, matching the
        // view's corner where the tag sits. Drawing the path and then the bitmap with SRC_IN keeps
        // only the tag pixels inside that path.
        path.addRoundRect(rectF, new float[]{left, left, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f}, Path.Direction.CW);
        targetCanvas.drawPath(path, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        targetCanvas.drawBitmap(bmp, rect, rectF, paint);
        // Detaches the canvas from the bitmap before the bitmap is cached and returned.
        targetCanvas.setBitmap(null);
        Bitmap result = targetBmp;
        putBitmap2Cache(scaleRatio, (float) getWidth(), id, targetBmp);
        return result;
    }

    private static void putBitmap2Cache(float scaleRatio, float width, int id, Bitmap bmp) {
        mParams2BitmapMap.put(new CacheKey(scaleRatio, width, id), new WeakReference<>(bmp));
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = null;
        // Tag types other than 1, 2 and 3, including the default 0, draw no tag.
        switch (this.mTagType) {
            case ALBUM_TYPE_VIP /*1*/:
                bitmap = getVipBitmap();
                break;
            case ALBUM_TYPE_PAID /*2*/:
                bitmap = getBoutiqueBitmap();
                break;
            case ALBUM_TYPE_FREE /*3*/:
                bitmap = getLimitFreeBitmap();
                break;
        }
        if (bitmap != null) {
            // The same rect serves as source and destination, starting at the border width. With a
            // 2 px border and a 90x40 tag, only pixels 2..90 by 2..40 are copied, in place, so the
            // tag leaves the border strip uncovered.
            Rect rect = new Rect((int) this.mBorderWidth, (int) this.mBorderWidth, bitmap.getWidth(), bitmap.getHeight());
            canvas.drawBitmap(bitmap, rect, new RectF(rect), this.mPaint);
        }
        if (this.isOutOfStock && getOutOfStockBitmap() != null) {
            canvas.drawBitmap(getOutOfStockBitmap(), 0.0f, 0.0f, this.mPaint);
        }
    }

    private Bitmap scaleBitmap(Bitmap bm, float zoom) {
        if (bm == null) {
            return null;
        }
        // A zoom of 1 or 0 returns the input unchanged, as does a failed createBitmap; a
        // non-positive bitmap size returns null.
        if (zoom != 1.0f && zoom != 0.0f) {
            int w = bm.getWidth();
            int h = bm.getHeight();
            if (w <= 0 || h <= 0) {
                return null;
            }
            Matrix matrix = new Matrix();
            matrix.preScale(zoom, zoom);
            try {
                return Bitmap.createBitmap(bm, 0, 0, w, h, matrix, false);
            } catch (Exception e) {
                e.printStackTrace();
                return bm;
            }
        } else {
            return bm;
        }
    }

    private static class CacheKey {
        int resId;
        float scale;
        float width;

        CacheKey(float scaleRatio, float width, int id) {
            this.scale = scaleRatio;
            this.width = width;
            this.resId = id;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            CacheKey that = (CacheKey) o;
            // Float.compare makes a NaN field equal to itself and keeps 0.0 and -0.0 apart.
            if (Float.compare(that.scale, this.scale) != 0 || Float.compare(that.width, this.width) != 0 || this.resId != that.resId) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // The hash is the scale bits times 31, plus resId, plus the width bits, with any zero
            // float contributing 0. Keys equal under Float.compare have identical bits, so they
            // hash alike.
            int i;
            int result = 0;
            if (this.scale != 0.0f) {
                i = Float.floatToIntBits(this.scale);
            } else {
                i = 0;
            }
            int result2 = i * 31;
            if (this.width != 0.0f) {
                result = Float.floatToIntBits(this.width);
            }
            return result2 + this.resId + result;
        }
    }
}
