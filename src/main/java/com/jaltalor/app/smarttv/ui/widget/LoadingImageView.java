/*
 * Shows a frame-by-frame loading animation by swapping image resources on a timer. The
 * constructors load the built-in 24-frame set, which shows its last frame while idle. startAnim
 * posts a repeating runnable on mHandler that advances one frame per interval, and stopAnim posts
 * a runnable on the view's own queue that cancels it and returns to the last frame. Detaching the
 * view drops every pending message on mHandler.
 */
package com.jaltalor.app.smarttv.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.jaltalor.app.smarttv.R;

public class LoadingImageView extends AppCompatImageView {

    private int[] mLoadingRes;  //动画资源
    private int mIndex = 0;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the view.
     */
    private Handler mHandler = new Handler();
    private Runnable mRunnable; //刷新图片任务
    private Runnable mStopRunnable;
    /**
     * Delay in milliseconds between frames; only startAnim changes it, only with a positive value,
     * and the new value is kept for later calls.
     */
    private long intervalTime = 400;
    private boolean isLoading = false;
    private boolean isInit = false;
    private int[] images = new int[]{
            R.mipmap.play_loading1,
            R.mipmap.play_loading2,
            R.mipmap.play_loading3,
            R.mipmap.play_loading4,
            R.mipmap.play_loading5,
            R.mipmap.play_loading6,
            R.mipmap.play_loading7,
            R.mipmap.play_loading8,
            R.mipmap.play_loading9,
            R.mipmap.play_loading10,
            R.mipmap.play_loading11,
            R.mipmap.play_loading12,
            R.mipmap.play_loading13,
            R.mipmap.play_loading14,
            R.mipmap.play_loading15,
            R.mipmap.play_loading16,
            R.mipmap.play_loading17,
            R.mipmap.play_loading18,
            R.mipmap.play_loading19,
            R.mipmap.play_loading20,
            R.mipmap.play_loading21,
            R.mipmap.play_loading22,
            R.mipmap.play_loading23,
            R.mipmap.play_loading24
    };

    public LoadingImageView(@NonNull Context context) {
        super(context);
        setImages(images);
    }

    public LoadingImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setImages(images);
    }

    public LoadingImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setImages(images);
    }

    /******************************************public方法*******************************************/
    /**
     * 设置播放动画资源
     *
     * @param loadingRes 资源id
     */
    public void setImages(int[] loadingRes) {
        mLoadingRes = loadingRes;
        if (mLoadingRes != null && mLoadingRes.length > 0) {
            // The last frame doubles as the idle image, the same one stopAnim returns to.
            setImageResource(mLoadingRes[mLoadingRes.length - 1]);
        }
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * 开启动画，默认间隔时间400毫秒
     *
     * @param duration 间隔时间
     */
    public void startAnim(long duration) {
        // A zero or negative duration keeps the previous interval, which is 400 ms unless changed.
        if (duration > 0) {
            intervalTime = duration;
        }
        //如果资源为空或者是空数组，直接返回
        if (mLoadingRes == null || mLoadingRes.length == 0) {
            return;
        }

        // Created once and reused, so repeated starts share one runnable that re-posts itself.
        if (null == mRunnable) {
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    //使用模运算是为了动画能够无限循环
                    setImageResource(mLoadingRes[mIndex++ % mLoadingRes.length]);
                    mHandler.postDelayed(mRunnable, intervalTime);
                }
            };
        }
        // Cancels a pending stop so that a stop followed quickly by a start does not halt the new
        // run.
        if (mStopRunnable != null) {
            removeCallbacks(mStopRunnable);
        }
        // Removing before posting keeps a second start from running two frame loops at once; the
        // first frame change comes one interval after this call.
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, intervalTime);
        isLoading = true;
        isInit = true;
    }

    /**
     * 停止动画
     */
    public void stopAnim() {
        // The stop is queued with post rather than run at once, so it happens after work already
        // waiting in the view's message queue.
        mStopRunnable = new Runnable() {
            @Override
            public void run() {
                if (mLoadingRes == null || mLoadingRes.length == 0) {
                    return;
                }
                if (mRunnable != null) {
                    mHandler.removeCallbacks(mRunnable);
                }
                //设置最后一帧图
                mIndex = mLoadingRes.length - 1;
                setImageResource(mLoadingRes[mIndex]);
                isLoading = false;
            }
        };
        post(mStopRunnable);
    }

    /**
     * 在View被销毁时移除Message，防止内存泄露
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //清空消息
        mHandler.removeCallbacksAndMessages(null);
    }
}
