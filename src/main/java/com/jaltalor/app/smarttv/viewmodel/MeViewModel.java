/*
 * Reports and clears the app cache through CacheManager and publishes the results as Resource
 * values on two LiveData. It also builds two-line styled labels for the version and cache-size
 * entries. The cache size is handled as a string, and "0K" counts as an empty cache both when
 * reading fails and when deciding whether to clear. clearCache posts loading and then complete or
 * error; loadCacheSize posts only success values.
 */
package com.jaltalor.app.smarttv.viewmodel;

import android.app.Application;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.BaseViewModel;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Resource;
import com.jaltalor.app.smarttv.utils.CacheManager;
import com.jaltalor.app.smarttv.utils.DeviceInfo;
import com.jaltalor.app.smarttv.utils.ListUtils;
import com.jaltalor.rxcore.Observable;
import com.jaltalor.rxcore.common.CommonObserver;
import com.jaltalor.rxcore.functions.Func1;

/**
 * 清除缓存ViewModel
 *
 */
public class MeViewModel extends BaseViewModel {
    /**
     * Receives loading once clearing starts and then complete, or an error carrying the none_cache
     * message when there was nothing to clear.
     */
    private final MutableLiveData<Resource<String>> clearCacheLiveData = new MutableLiveData<>();
    /**
     * Always receives success: the measured size, or "0K" when measuring fails.
     */
    private final MutableLiveData<Resource<String>> cacheSizeLiveData = new MutableLiveData<>();

    public MeViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<String>> getClearCacheLiveData() {
        return clearCacheLiveData;
    }

    public LiveData<Resource<String>> getCacheSizeLiveData() {
        return cacheSizeLiveData;
    }

    public void loadCacheSize() {
        addSubscription(Observable.create(new Func1<Void, String>() {
            @Override
            public String call(Void v) {
                return readCacheSize(v);
            }

            public String readCacheSize(Void v) {
                return CacheManager.getCacheSize(getApplication());
            }
        }).subscribeOnMainUI(new CommonObserver<String>() {
            @Override
            public void onNext(String cacheSize) {
                onCacheSize(cacheSize);
            }

            @Override
            public void onError(String error) {
                // A failed read is shown as an empty cache rather than as an error.
                cacheSizeLiveData.postValue(Resource.success("0K"));
            }

            public void onCacheSize(String cacheSize) {
                cacheSizeLiveData.postValue(Resource.success(cacheSize));
            }
        }));
    }

    public void clearCache() {
        addSubscription(Observable.create(this::clearCacheInBackground)
                .subscribeOnMainUI(new CommonObserver<String>() {
                    @Override
                    public void onNext(String cacheSize) {
                        onClearCache(cacheSize);
                    }

                    @Override
                    public void onError(String error) {
                        clearCacheLiveData.postValue(Resource.error(error));
                    }

                    public void onClearCache(String cacheSize) {
                        clearCacheLiveData.postValue(Resource.complete());
                    }
                }));
    }

    /**
     * When the size is "0K", the exception ends the chain before loading is posted, and its
     * none_cache message reaches onError. Otherwise loading is posted and the cache is cleared.
     * The 3000 ms sleep then delays completion, so loading stays visible for at least three
     * seconds.
     */
    private String clearCacheInBackground(Void v) {
        String cacheSize = CacheManager.getCacheSize(getApplication());
        if ("0K".equals(cacheSize)) {
            throw new NullPointerException(getApplication().getResources().getString(R.string.none_cache));
        }
        clearCacheLiveData.postValue(Resource.loading());
        CacheManager.clearCache(getApplication());
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Returns the size measured before clearing; onClearCache ignores it and posts complete.
        return cacheSize;
    }

    /**
     * The title line is bold at 12 dp (via ListUtils.dpToPx) in the focus_color_common_button
     * color list. The second line is "v" plus the version, for example "v1.0" from "1.0", in
     * normal weight at 9 dp with focus_color_me_hint. A missing color resource or null Resources
     * leaves that color null, so the span sets size and weight but keeps the existing text color.
     */
    public SpannableStringBuilder buildVersionText() {
        Resources res = getApplication().getResources();
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        String title = getApplication().getString(R.string.current_version);
        String version = String.format("v%s", DeviceInfo.getVersion());

        int titleStart = stringBuilder.length();
        stringBuilder.append(title);
        ColorStateList titleColor;
        if (res != null) {
            try {
                titleColor = res.getColorStateList(R.color.focus_color_common_button);
            } catch (Resources.NotFoundException ignored) {
                titleColor = null;
            }
        } else {
            titleColor = null;
        }
        TextAppearanceSpan titleAppearance = new TextAppearanceSpan(null,
                Typeface.BOLD, ListUtils.dpToPx(12F), titleColor, titleColor);
        // INCLUSIVE_EXCLUSIVE stops the span from growing onto the newline appended next, so the
        // second line gets only its own style.
        stringBuilder.setSpan(titleAppearance, titleStart, stringBuilder.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        stringBuilder.append("\n");

        ColorStateList versionColor;
        if (res != null) {
            try {
                versionColor = res.getColorStateList(R.color.focus_color_me_hint);
            } catch (Resources.NotFoundException ignored) {
                versionColor = null;
            }
        } else {
            versionColor = null;
        }
        // The start is taken after the newline so the second span covers only the version text.
        int versionStart = stringBuilder.length();
        stringBuilder.append(version);
        TextAppearanceSpan versionAppearance = new TextAppearanceSpan(null,
                Typeface.NORMAL, ListUtils.dpToPx(9F), versionColor, versionColor);
        stringBuilder.setSpan(versionAppearance, versionStart, stringBuilder.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }

    /**
     * Uses the same two-line layout and styles as buildVersionText, with the clear_cache title on
     * the first line and the given size, exactly as passed, on the second.
     */
    public SpannableStringBuilder buildClearCacheText(String cacheSize) {
        Resources res = getApplication().getResources();
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        String title = getApplication().getString(R.string.clear_cache);

        int titleStart = stringBuilder.length();
        stringBuilder.append(title);
        ColorStateList titleColor;
        if (res != null) {
            try {
                titleColor = res.getColorStateList(R.color.focus_color_common_button);
            } catch (Resources.NotFoundException ignored) {
                titleColor = null;
            }
        } else {
            titleColor = null;
        }
        TextAppearanceSpan titleAppearance = new TextAppearanceSpan(null,
                Typeface.BOLD, ListUtils.dpToPx(12F), titleColor, titleColor);
        stringBuilder.setSpan(titleAppearance, titleStart, stringBuilder.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        stringBuilder.append("\n");

        ColorStateList versionColor;
        if (res != null) {
            try {
                versionColor = res.getColorStateList(R.color.focus_color_me_hint);
            } catch (Resources.NotFoundException ignored) {
                versionColor = null;
            }
        } else {
            versionColor = null;
        }
        int versionStart = stringBuilder.length();
        stringBuilder.append(cacheSize);
        TextAppearanceSpan versionAppearance = new TextAppearanceSpan(null,
                Typeface.NORMAL, ListUtils.dpToPx(9F), versionColor, versionColor);
        stringBuilder.setSpan(versionAppearance, versionStart, stringBuilder.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }
}
