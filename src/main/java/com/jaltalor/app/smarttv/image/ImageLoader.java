/*
 * Builds and starts an image load into an ImageView. fromContext or fromActivity creates a builder
 * holding the context, and the setters store the url, placeholder, error resource and
 * transformations, each returning the builder for chaining. into2 turns those values into
 * RequestOptions and sends the load through the GlideRequests from GlideProvider. A nonzero resId
 * is loaded in place of the url.
 */
package com.jaltalor.app.smarttv.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {

    public static ImageLoaderBuilder fromContext(@NonNull Context context) {
        return new ImageLoaderBuilder(context);
    }

    public static ImageLoaderBuilder fromActivity(@NonNull FragmentActivity activity) {
        return new ImageLoaderBuilder(activity);
    }

    public static class ImageLoaderBuilder {
        private String url;
        /**
         * 0 means no resource id, so into2 loads url instead.
         */
        private int resId = 0;
        private int placeholderId = 0;
        private int errorId = 0;
        private MultiTransformation<Bitmap> transformations;
        private final Context context;

        public ImageLoaderBuilder(Context context) {
            this.context = context;
        }

        public ImageLoaderBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public ImageLoaderBuilder setPlaceholder(int placeholderId) {
            this.placeholderId = placeholderId;
            return this;
        }

        /**
         * Each call replaces any earlier set. The given transformations are combined into one
         * MultiTransformation, applied in argument order.
         */
        public ImageLoaderBuilder setTransformations(Transformation<Bitmap>... transformation) {
            transformations = new MultiTransformation<>(transformation);
            return this;
        }

        public ImageLoaderBuilder setError(int errorId) {
            this.errorId = errorId;
            return this;
        }

        @SuppressLint("CheckResult")
        public void into2(ImageView iv) {
            RequestOptions requestOptions = new RequestOptions()
                    .error(errorId)
                    .placeholder(placeholderId);

            if (transformations != null) {
                // The returned options are not kept, so the transformation reaches the request
                // only through changes to requestOptions itself; the SuppressLint above silences
                // the unused-result warning for this line.
                requestOptions.transform(transformations);
            }
            if (resId != 0) {
                GlideProvider.getRequests(context)
                        .load(resId)
                        .apply(requestOptions)
                        .into(iv);
            } else {
                GlideProvider.getRequests(context)
                        .load(url)
                        .apply(requestOptions)
                        .into(iv);
            }

        }
    }
}
