/*
 * Narrows Glide's RequestOptions so option chains keep the GlideRequestOptions type. Each
 * overridden option method forwards to a matching with* method, which calls the superclass version
 * and casts the result back. The overrides still declare RequestOptions as their return type, so
 * callers who want the narrower type call the with* methods directly. Every cast holds only while
 * the base method returns an instance of this runtime class; otherwise it throws
 * ClassCastException.
 */
package com.jaltalor.app.smarttv.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * {@link RequestOptions} whose option methods forward to variants returning this type.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    /**
     * Forwards to withApply. Chaining through this override keeps the object's runtime type but
     * loses the narrower static type.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions apply(@NonNull RequestOptions options) {
        return withApply(options);
    }

    @Override
    @NonNull
    public RequestOptions autoClone() {
        return withAutoClone();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions centerCrop() {
        return withCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions centerInside() {
        return withCenterInside();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions circleCrop() {
        return withCircleCrop();
    }

    @Override
    @CheckResult
    public RequestOptions clone() {
        return cloneOptions();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions decode(@NonNull Class<?> clazz) {
        return withDecode(clazz);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions disallowHardwareConfig() {
        return withDisallowHardwareConfig();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return withDiskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions dontAnimate() {
        return withDontAnimate();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions dontTransform() {
        return withDontTransform();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return withDownsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return withEncodeFormat(format);
    }

    /**
     * The 0..100 range is checked by lint at call sites only; nothing here tests the value before
     * forwarding.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions encodeQuality(@IntRange(from = 0L,to = 100L) int value) {
        return withEncodeQuality(value);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions error(@DrawableRes int id) {
        // The resource-id and Drawable overloads of error, fallback and placeholder each forward
        // to the with* overload with the same parameter type.
        return withError(id);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions error(@Nullable Drawable drawable) {
        // The Drawable may be null, as its annotation allows, and is forwarded unchanged.
        return withError(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions fallback(@DrawableRes int id) {
        return withFallback(id);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions fallback(@Nullable Drawable drawable) {
        return withFallback(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions fitCenter() {
        return withFitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions format(@NonNull DecodeFormat format) {
        return withFormat(format);
    }

    /**
     * The frame value must be zero or more by its annotation; it is passed through unchecked.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions frame(@IntRange(from = 0L) long value) {
        return withFrame(value);
    }

    @Override
    @NonNull
    public RequestOptions lock() {
        return withLock();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions onlyRetrieveFromCache(boolean flag) {
        return withOnlyRetrieveFromCache(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions optionalCenterCrop() {
        return withOptionalCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions optionalCenterInside() {
        return withOptionalCenterInside();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions optionalCircleCrop() {
        return withOptionalCircleCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions optionalFitCenter() {
        return withOptionalFitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions optionalTransform(@NonNull Transformation<Bitmap> value) {
        return withOptionalTransform(value);
    }

    @Override
    @CheckResult
    @NonNull
    public <T> RequestOptions optionalTransform(@NonNull Class<T> wrapped, @NonNull Transformation<T> value) {
        return withOptionalTransform(wrapped, value);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions override(int size) {
        // A single size is used for both width and height, so override(200) matches override(200,
        // 200).
        return withOverride(size);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions override(int width, int height) {
        return withOverride(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions placeholder(@DrawableRes int id) {
        return withPlaceholder(id);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions placeholder(@Nullable Drawable drawable) {
        return withPlaceholder(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions priority(@NonNull Priority priority) {
        return withPriority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <T> RequestOptions set(@NonNull Option<T> option, @NonNull T value) {
        return withSet(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions signature(@NonNull Key key) {
        return withSignature(key);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions sizeMultiplier(@FloatRange(from = 0.0D,to = 1.0D) float value) {
        // The 0.0 to 1.0 range is an annotation contract enforced by lint, not by this method.
        return withSizeMultiplier(value);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions skipMemoryCache(boolean isSkip) {
        return withSkipMemoryCache(isSkip);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions theme(@Nullable Resources.Theme theme) {
        return withTheme(theme);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions timeout(@IntRange(from = 0L) int value) {
        // Takes a non-negative int by annotation and forwards it unchanged to withTimeout.
        return withTimeout(value);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions transform(@NonNull Transformation<Bitmap> value) {
        return withTransform(value);
    }

    @Override
    @CheckResult
    @NonNull
    public <T> RequestOptions transform(@NonNull Class<T> wrapped, @NonNull Transformation<T> value) {
        return withTransform(wrapped, value);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions transforms(@NonNull Transformation<Bitmap>... values) {
        // This overridable method cannot carry @SafeVarargs, which Java allows only on static,
        // final or private methods; the final withTransforms carries it instead.
        return withTransforms(values);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions useAnimationPool(boolean flag) {
        return withUseAnimationPool(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return withUseUnlimitedSourceGeneratorsPool(flag);
    }

    /**
     * Every with* method calls super rather than the overridden method on this. Calling the
     * override would forward straight back to the with* method and recurse until
     * StackOverflowError.
     */
    @NonNull
    @CheckResult
    public final GlideRequestOptions withSizeMultiplier(@FloatRange(from = 0.0D,to = 1.0D) float value) {
        // The cast assumes the superclass returned a GlideRequestOptions; if it returned a plain
        // RequestOptions, this line would throw ClassCastException.
        return (GlideRequestOptions) super.sizeMultiplier(value);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withUseUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withUseAnimationPool(boolean flag) {
        return (GlideRequestOptions) super.useAnimationPool(flag);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withOnlyRetrieveFromCache(boolean flag) {
        return (GlideRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withDiskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withPriority(@NonNull Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withPlaceholder(@Nullable Drawable drawable) {
        // Drawable and resource-id placeholders are separate overloads; each reaches its own
        // superclass overload.
        return (GlideRequestOptions) super.placeholder(drawable);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withPlaceholder(@DrawableRes int id) {
        return (GlideRequestOptions) super.placeholder(id);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withFallback(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.fallback(drawable);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withFallback(@DrawableRes int id) {
        return (GlideRequestOptions) super.fallback(id);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withError(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.error(drawable);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withError(@DrawableRes int id) {
        return (GlideRequestOptions) super.error(id);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withTheme(@Nullable Resources.Theme theme) {
        return (GlideRequestOptions) super.theme(theme);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withSkipMemoryCache(boolean isSkip) {
        return (GlideRequestOptions) super.skipMemoryCache(isSkip);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withOverride(int width, int height) {
        // Width and height override the target's measured size; override(int) below supplies the
        // same value for both.
        return (GlideRequestOptions) super.override(width, height);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withOverride(int size) {
        return (GlideRequestOptions) super.override(size);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withSignature(@NonNull Key key) {
        return (GlideRequestOptions) super.signature(key);
    }

    @CheckResult
    public final GlideRequestOptions cloneOptions() {
        // Holds only when super.clone() yields a GlideRequestOptions; Object.clone keeps the
        // runtime class when the chain reaches it.
        return (GlideRequestOptions) super.clone();
    }

    @NonNull
    @CheckResult
    public final <T> GlideRequestOptions withSet(@NonNull Option<T> option, @NonNull T value) {
        // The type parameter ties the option to its value, so set(option, value) accepts only a
        // value of the option's own type.
        return (GlideRequestOptions) super.set(option, value);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withDecode(@NonNull Class<?> clazz) {
        // The Class argument is passed through untouched; this adds nothing beyond the cast.
        return (GlideRequestOptions) super.decode(clazz);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withEncodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (GlideRequestOptions) super.encodeFormat(format);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withEncodeQuality(@IntRange(from = 0L,to = 100L) int value) {
        // Same 0..100 contract as encodeQuality above, again checked by lint and not here.
        return (GlideRequestOptions) super.encodeQuality(value);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withFrame(@IntRange(from = 0L) long value) {
        return (GlideRequestOptions) super.frame(value);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withFormat(@NonNull DecodeFormat format) {
        return (GlideRequestOptions) super.format(format);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withDisallowHardwareConfig() {
        return (GlideRequestOptions) super.disallowHardwareConfig();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withDownsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withTimeout(@IntRange(from = 0L) int value) {
        return (GlideRequestOptions) super.timeout(value);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withOptionalCenterCrop() {
        // The optional and required forms of each crop or fit have separate with* methods, each
        // calling its own superclass method.
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withCenterCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withOptionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withFitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withOptionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withCenterInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withOptionalCircleCrop() {
        return (GlideRequestOptions) super.optionalCircleCrop();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withCircleCrop() {
        return (GlideRequestOptions) super.circleCrop();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withTransform(@NonNull Transformation<Bitmap> value) {
        return (GlideRequestOptions) super.transform(value);
    }

    @NonNull
    @CheckResult
    @SafeVarargs
    public final GlideRequestOptions withTransforms(@NonNull Transformation<Bitmap>... values) {
        return (GlideRequestOptions) super.transforms(values);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withOptionalTransform(@NonNull Transformation<Bitmap> value) {
        return (GlideRequestOptions) super.optionalTransform(value);
    }

    @NonNull
    @CheckResult
    public final <T> GlideRequestOptions withOptionalTransform(@NonNull Class<T> wrapped, @NonNull Transformation<T> value) {
        // The Class and Transformation share T, so a transformation can only be paired with the
        // class it transforms.
        return (GlideRequestOptions) super.optionalTransform(wrapped, value);
    }

    @NonNull
    @CheckResult
    public final <T> GlideRequestOptions withTransform(@NonNull Class<T> wrapped, @NonNull Transformation<T> value) {
        return (GlideRequestOptions) super.transform(wrapped, value);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withDontTransform() {
        return (GlideRequestOptions) super.dontTransform();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withDontAnimate() {
        return (GlideRequestOptions) super.dontAnimate();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withApply(@NonNull RequestOptions value) {
        // Merges the given options into this one. The argument may be a plain RequestOptions, but
        // the result is cast back to this class.
        return (GlideRequestOptions) super.apply(value);
    }

    @NonNull
    public final GlideRequestOptions withLock() {
        // Returns the locked options with the narrower type; like autoClone, it has no
        // @CheckResult.
        return (GlideRequestOptions) super.lock();
    }

    @NonNull
    public final GlideRequestOptions withAutoClone() {
        return (GlideRequestOptions) super.autoClone();
    }
}
