/*
 * Wraps a Glide RequestManager in a builder. with picks the manager for a context, activity or
 * view; load and the option setters record state on the instance; and into turns that state into
 * one RequestOptions and starts the request. Each with call makes a fresh instance, so settings
 * from one chain do not reach another. The static helpers call Glide directly.
 */
package com.jaltalor.app.smarttv.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading for the activity-tree screens, over Glide: with(...).load(...)[.placeholder/.error/
 * .transform].into(view); preload warms the cache; a list can pause loading while it scrolls.
 */
public class ImageLoader {

    private final RequestManager requests;
    /**
     * The model is typed Object so it can hold either a URL string or a boxed resource id. It
     * stays null if into is called without load.
     */
    private Object model;
    /**
     * These ids are left at 0 unless set, and into passes them to placeholder and error as they
     * are.
     */
    private int placeholderId;
    private int errorId;
    private Transformation<Bitmap>[] transformations;

    private ImageLoader(RequestManager requests) {
        this.requests = requests;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(Glide.with(context));
    }

    public static ImageLoader with(Activity activity) {
        return new ImageLoader(Glide.with(activity));
    }

    public static ImageLoader with(View view) {
        return new ImageLoader(Glide.with(view));
    }

    public ImageLoader load(String url) {
        model = url;
        return this;
    }

    public ImageLoader load(int resId) {
        model = resId;
        return this;
    }

    public ImageLoader placeholder(int resId) {
        placeholderId = resId;
        return this;
    }

    public ImageLoader error(int resId) {
        errorId = resId;
        return this;
    }

    @SafeVarargs
    public final ImageLoader transform(Transformation<Bitmap>... transformations) {
        this.transformations = transformations;
        return this;
    }

    public void into(ImageView imageView) {
        RequestOptions options = new RequestOptions().placeholder(placeholderId).error(errorId);
        // A null or empty transformation array leaves the options without a transform. Otherwise,
        // all the given transforms are combined into one MultiTransformation and applied in the
        // order given.
        if (transformations != null && transformations.length > 0) {
            options = options.transform(new MultiTransformation<>(transformations));
        }
        requests.load(model).apply(options).into(imageView);
    }

    /** Starts loading the image into the cache; the returned target holds the request. */
    public static Object preload(Context context, String url) {
        return Glide.with(context).load(url).preload();
    }

    /** Image requests of the list's context pause while it scrolls and resume when it stops. */
    public static void pauseOnScroll(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // The manager is looked up again on each state change rather than kept. IDLE
                // resumes requests and any other state pauses them, so a fling pauses loading
                // until the list stops.
                RequestManager manager = Glide.with(view.getContext());
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    manager.resumeRequests();
                } else {
                    manager.pauseRequests();
                }
            }
        });
    }

    /**
     * Does the same as pauseOnScroll. Calling it or bindRecyclerView on a list that already has
     * the listener adds a second one.
     */
    public static void bindScrollListener(RecyclerView recyclerView) {
        pauseOnScroll(recyclerView);
    }

    public static void bindRecyclerView(RecyclerView recyclerView) {
        pauseOnScroll(recyclerView);
    }
}
