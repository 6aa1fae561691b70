/*
 * Returns the app's GlideRequests for a context by casting Glide's request manager, which fails if
 * another type is returned.
 */
package com.jaltalor.app.smarttv.image;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.jaltalor.app.smarttv.glide.GlideRequests;

public final class GlideProvider {

    @NonNull
    public static GlideRequests getRequests(@NonNull final Context context) {
        return (GlideRequests) Glide.with(context);
    }
}
