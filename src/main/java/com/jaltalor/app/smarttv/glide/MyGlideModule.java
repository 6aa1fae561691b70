/*
 * Configures Glide once as the app-wide module. Every request defaults to RGB_565 decoding, with
 * hardware bitmaps allowed and 70% encode quality, and the disk cache is sized by device class.
 * When DeviceInfo reports a low-performance device, source loading is limited to two threads. On
 * those devices the memory cache, bitmap pool and array pool are also set to half of what Glide's
 * own MemorySizeCalculator picks for the device.
 */
package com.jaltalor.app.smarttv.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.jaltalor.app.smarttv.utils.DeviceInfo;
import com.jaltalor.platform.utils.Logger;

@GlideModule
public class MyGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);
        // 设置图片加解码格式为RGB_565
        RequestOptions requestOptions = new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                //允许使用Bitmap.Config.HARDWARE
                .set(Downsampler.ALLOW_HARDWARE_CONFIG, true)
                //压缩
                .encodeQuality(70);
        builder.setDefaultRequestOptions(requestOptions);

        // Read once, so the disk cache size, the log line and the low-performance branch all use
        // the same answer.
        boolean isLowPerformance = DeviceInfo.isLowPerformance();
        //自定义磁盘缓存
        builder.setDiskCache(
                new InternalCacheDiskCacheFactory(
                        context, "image_manager_disk_cache",
                        isLowPerformance ? 30 * 1024 * 1024L : 50 * 1024 * 1024L//以字节为单位的最大磁盘缓存
                )
        );
        Logger.d("MyGlideModule", "applyOptions: isLowPerformance = " + isLowPerformance);
        if (isLowPerformance) {
            GlideExecutor sourceExecutor = GlideExecutor.newSourceExecutor(2, "source", GlideExecutor.UncaughtThrowableStrategy.DEFAULT);
            builder.setSourceExecutor(sourceExecutor);
            // Each size is half the calculator's default; for example, a computed 16 MB memory
            // cache becomes an 8 MB LruResourceCache, and integer division drops any odd byte.
            MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
            builder.setMemoryCache(new LruResourceCache(calculator.getMemoryCacheSize() / 2))
                .setBitmapPool(new LruBitmapPool(calculator.getBitmapPoolSize() / 2))
                .setArrayPool(new LruArrayPool(calculator.getArrayPoolSizeInBytes() / 2));
            // Logs the calculator's full sizes, not the halved ones passed to the builder.
            Logger.d("MyGlideModule", "applyOptions() called with: bitmapPoolSize = [" + calculator.getBitmapPoolSize()
                    + "], memoryCacheSize = [" + calculator.getMemoryCacheSize()
                    + "], arrayPoolSizeInBytes = [" + calculator.getArrayPoolSizeInBytes() + "]");
        }
    }
}
